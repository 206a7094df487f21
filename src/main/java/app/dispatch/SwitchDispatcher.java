/*
 * Bundles many unrelated callback and factory interfaces into one class, with behaviour picked by
 * an integer tag fixed at construction. Methods that switch on the tag (apply, test, fromBundle,
 * readFromJson, extractors and createExtractors) give different results for different instances.
 * The other methods ignore the tag and act the same for every instance. The only field is the
 * final tag, so an instance keeps no other state between calls, and the static instances below can
 * be shared by any number of callers.
 */
package app.dispatch;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.security.NetworkSecurityPolicy;
import android.util.Base64;
import android.util.JsonReader;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.collect.n0_2;
import com.smaato.sdk.core.network.NetworkRequest;
import com.smaato.sdk.core.network.execution.HttpsOnlyPolicy;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.vast.parser.TrackingParser;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import chapters.ChapterGroup;
import codec.CodecDescriptor;
import codec.CodecRegistry;
import container.ContainerExtractor;
import crashreport.ModelSerializers;
import dberrors.DatabaseOpenException;
import encoders.RequestEncoderHolder;
import eventstore.ErrorCodes;
import extractor.Extractor;
import extractor.ExtractorsFactory;
import functions.Callback;
import packet.PacketExtractor;
import platforminfo.LibraryVersions;
import player.Bundleable;
import player.ErrorDetails;
import player.InterceptorRequest;
import player.MediaPlayer;
import player.MediaTypeInfo;
import player.PlayerCore;
import player.PlayerErrors;
import player.PlaylistEntry;
import player.Rating;
import player.TimelineItem;
import playerutil.Assertions;
import playerutil.BundleUtil;
import playerutil.CallbackList;
import playerutil.Platform;
import reportmodel.BlobModel;
import reportmodel.JsonEntity;
import serialization.Encoders;
import stream.StreamExtractor;
import transport.ErrorMeasurement;
import transport.Sink;

/**
 * Each interface method is reached through whichever interface the caller holds, so the tag must
 * match the role the instance is handed to; for example, instanceTag4 passed as a
 * Bundleable.Creator decodes a PlaylistEntry, while instanceTag5 decodes a Rating.
 */
public final class SwitchDispatcher implements
        Callback,
        OnFailureListener,
        ErrorCodes.ErrorHandler,
        Bundleable.Creator,
        CallbackList.ProgressCallback,
        playerutil.Listener,
        ExtractorsFactory,
        CodecRegistry.Listener,
        LibraryVersions.TransformCallback,
        ModelSerializers.Serializer,
        Sink,
        SuccessContinuation,
        NetworkRequest.Method.a_2,
        Predicate,
        CheckedFunction {

    /**
     * Shared instances for tags 1, 3 to 6 and 8 to 21. Tags such as 0 and 2, which apply handles,
     * have no prebuilt instance here and need the public constructor.
     */
    public static final SwitchDispatcher instanceTag1 = new SwitchDispatcher(1);
    public static final SwitchDispatcher instanceTag3 = new SwitchDispatcher(3);
    public static final SwitchDispatcher instanceTag4 = new SwitchDispatcher(4);
    public static final SwitchDispatcher instanceTag5 = new SwitchDispatcher(5);
    public static final SwitchDispatcher instanceTag6 = new SwitchDispatcher(6);
    public static final SwitchDispatcher instanceTag8 = new SwitchDispatcher(8);
    public static final SwitchDispatcher instanceTag9 = new SwitchDispatcher(9);
    public static final SwitchDispatcher instanceTag10 = new SwitchDispatcher(10);
    public static final SwitchDispatcher instanceTag11 = new SwitchDispatcher(11);
    public static final SwitchDispatcher instanceTag12 = new SwitchDispatcher(12);
    public static final SwitchDispatcher instanceTag13 = new SwitchDispatcher(13);
    public static final SwitchDispatcher instanceTag14 = new SwitchDispatcher(14);
    public static final SwitchDispatcher instanceTag15 = new SwitchDispatcher(15);
    public static final SwitchDispatcher instanceTag16 = new SwitchDispatcher(16);
    public static final SwitchDispatcher instanceTag17 = new SwitchDispatcher(17);
    public static final SwitchDispatcher instanceTag18 = new SwitchDispatcher(18);
    public static final SwitchDispatcher instanceTag19 = new SwitchDispatcher(19);
    public static final SwitchDispatcher instanceTag20 = new SwitchDispatcher(20);
    public static final SwitchDispatcher instanceTag21 = new SwitchDispatcher(21);

    /**
     * Ignores the tag. It casts the argument to MediaPlayer.Listener, so any other type throws
     * ClassCastException, and then reports an error built from ErrorDetails(1) and code 1003.
     */
    @Override
    public void invoke(Object o) {
        MediaPlayer.Listener listener = (MediaPlayer.Listener) o;
        int state = PlayerCore.STATE;
        listener.onError(PlayerErrors.create(new ErrorDetails(1), 1003));
    }

    /**
     * Returns true exactly when the array reference is null; an empty array gives false.
     */
    @Override
    public boolean a(byte[] bytes) {
        return com.smaato.sdk.core.util.Objects.isNull(bytes);
    }

    /**
     * Failures are deliberately swallowed: nothing is logged or rethrown.
     */
    @Override
    public void onFailure(Exception e) {}

    /**
     * Ignores its input and returns a task that is already complete with a null result, so
     * continuations chained after it run at once.
     */
    @Override
    public Task then(Object input) {
        return Tasks.forResult(null);
    }

    // Selects which of the merged callback behaviours this instance provides.
    public final int tag;

    public SwitchDispatcher(int tag) {
        this.tag = tag;
    }

    /**
     * Tag 0 yields null, tag 2 always throws, tag 16 serializes a report, and every other tag
     * treats the input as a String; a non-String there throws ClassCastException.
     */
    @Override
    public Object apply(Object o) {
        switch (tag) {
            case 0: {
                return null;
            }
            case 2: {
                // The throwable becomes the cause of the thrown exception, so the original stack
                // trace stays reachable from the timeout error.
                Throwable e = (Throwable) o;
                ErrorMeasurement errorMeasurement = ErrorCodes.ERROR_MEASUREMENT;
                throw new DatabaseOpenException("Timed out while trying to open db.", e);
            }
            case 16: {
                // The report is encoded to JSON text and then to UTF-8 bytes, so non-ASCII
                // characters take more than one byte each.
                JsonEntity report = (JsonEntity) o;
                return Encoders.JSON.encode(report).getBytes(Charset.forName("UTF-8"));
            }
            default: {
                return TrackingParser.b((String) o);
            }
        }
    }

    /**
     * Returns 1 for names starting with "OMX.google" or "c2.android". It returns -1 only for
     * "OMX.MTK.AUDIO.DECODER.RAW" when Platform.SDK_INT is below 26, and 0 for every other name.
     * For example, "OMX.google.aac.decoder" gives 1, the MTK raw decoder gives -1 on API 25 and 0
     * on API 26, and "OMX.qcom.video" gives 0.
     */
    @Override
    public int codecSortPriority(Object decoderInfo) {
        CodecDescriptor codecDescriptor = (CodecDescriptor) decoderInfo;
        Pattern namePattern = CodecRegistry.NAME_PATTERN;
        String name = codecDescriptor.name;
        return !name.startsWith("OMX.google") && !name.startsWith("c2.android") ?
                Platform.SDK_INT < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW") ? -1 : 0 :
                1;
    }

    @Override
    public void accept(Object o) {
        ((com.google.android.exoplayer2.drm.e.a_2) o).b();
    }

    /**
     * Tag 19 checks a NetworkSecurityPolicy; every other tag unboxes the input as a Boolean, so a
     * null input throws NullPointerException.
     */
    @Override
    public boolean test(Object o) {
        switch (tag) {
            case 19: {
                return HttpsOnlyPolicy.a((NetworkSecurityPolicy) o);
            }
            default: {
                return (Boolean) o;
            }
        }
    }

    /**
     * Tags 4, 5 and 6 decode specific types; any other tag falls through to the ChapterGroup
     * decoding at the end.
     */
    @Override
    public Bundleable fromBundle(Bundle bundle) {
        switch (tag) {
            case 4: {
                // A missing id becomes the empty string, so the requireNonNull check never fails
                // for an absent key.
                String mediaId = bundle.getString(PlaylistEntry.fieldKey(0), "");
                Objects.requireNonNull(mediaId);
                Bundle metadataBundle = bundle.getBundle(PlaylistEntry.fieldKey(1));
                // Each absent nested bundle is replaced by that type's EMPTY constant rather than
                // null, so the entry always gets non-null metadata, type info and clipping
                // settings.
                PlaylistEntry.MediaMetadata metadata = metadataBundle == null ?
                        PlaylistEntry.MediaMetadata.EMPTY :
                        (PlaylistEntry.MediaMetadata) PlaylistEntry.MediaMetadata.CREATOR.fromBundle(metadataBundle);
                Bundle typeBundle = bundle.getBundle(PlaylistEntry.fieldKey(2));
                MediaTypeInfo c = typeBundle == null ?
                        MediaTypeInfo.EMPTY :
                        (MediaTypeInfo) MediaTypeInfo.CREATOR.fromBundle(
                                typeBundle);
                Bundle clippingBundle = bundle.getBundle(PlaylistEntry.fieldKey(3));
                PlaylistEntry.ClippingConfiguration h = clippingBundle == null ?
                        PlaylistEntry.ClippingConfiguration.EMPTY :
                        (PlaylistEntry.ClippingConfiguration) PlaylistEntry.ClippingSettings.CREATOR.fromBundle(
                                clippingBundle);
                return new PlaylistEntry(mediaId, h, null, metadata, c);
            }
            case 5: {
                // The bundle must record type 2 under the first key; an absent key reads as -1 and
                // fails the check.
                Assertions.checkArgument(bundle.getInt(Rating.fieldKey(0),
                        -1) == 2);
                // The maximum defaults to 5 when absent. A stored value of -1.0f, or no value at
                // all, builds an unrated Rating: a bundle holding only a maximum of 10 gives new
                // Rating(10), while adding a value of 7.5f gives new Rating(10, 7.5f).
                int i5 = bundle.getInt(Rating.fieldKey(1), 5);
                float f7 = bundle.getFloat(Rating.fieldKey(2), -1.0f);
                return f7 == -1.0f ?
                        new Rating(i5) :
                        new Rating(i5, f7);
            }
            case 6: {
                // Unlike tag 4, absent nested bundles here give null for both the entry and the
                // metadata, not EMPTY objects.
                Bundle bundle2 = bundle.getBundle(TimelineItem.Builder.fieldKey(1));
                PlaylistEntry h2 = bundle2 != null ? (PlaylistEntry) PlaylistEntry.CREATOR.fromBundle(bundle2) : null;
                // The three time values and the value under key 10 default to the same fixed
                // constant when absent, while the values under keys 9 and 13 default to 0.
                long j = bundle.getLong(TimelineItem.Builder.fieldKey(2), -9223372036854775807L);
                long j2 = bundle.getLong(TimelineItem.Builder.fieldKey(3), -9223372036854775807L);
                long j3 = bundle.getLong(TimelineItem.Builder.fieldKey(4), -9223372036854775807L);
                boolean z2 = bundle.getBoolean(TimelineItem.Builder.fieldKey(5), false);
                boolean z3 = bundle.getBoolean(TimelineItem.Builder.fieldKey(6), false);
                Bundle bundle3 = bundle.getBundle(TimelineItem.Builder.fieldKey(7));
                PlaylistEntry.MediaMetadata metadata2 = bundle3 != null ? (PlaylistEntry.MediaMetadata) PlaylistEntry.MediaMetadata.CREATOR.fromBundle(bundle3) : null;
                boolean z4 = bundle.getBoolean(TimelineItem.Builder.fieldKey(8), false);
                long j4 = bundle.getLong(TimelineItem.Builder.fieldKey(9), 0);
                long j5 = bundle.getLong(TimelineItem.Builder.fieldKey(10), -9223372036854775807L);
                int i6 = bundle.getInt(TimelineItem.Builder.fieldKey(11), 0);
                int i7 = bundle.getInt(TimelineItem.Builder.fieldKey(12), 0);
                long j6 = bundle.getLong(TimelineItem.Builder.fieldKey(13), 0);
                TimelineItem.Builder builder = new TimelineItem.Builder();
                // The pinned flag is not among set's arguments and is assigned afterwards, so it
                // must be copied separately whenever the builder is filled this way.
                builder.set(TimelineItem.Builder.DEFAULT_UID, h2, null, j, j2, j3, z2, z3, metadata2, j4, j5, i6, i7, j6);
                builder.pinned = z4;
                return builder;
            }
        }
        Bundleable.Creator<ChapterGroup> chapterGroupCreator = ChapterGroup.CREATOR;
        com.google.common.collect.a_2 emptyIterator = com.google.common.collect.u_2.b;
        // Each parcelable in the list is decoded with InterceptorRequest.CREATOR, then copied into
        // an array for the ChapterGroup constructor together with a string id that defaults to "".
        com.google.common.collect.s_2 requestList = (com.google.common.collect.s_2) BundleUtil.toList(InterceptorRequest.CREATOR, bundle.getParcelableArrayList(ChapterGroup.fieldKey(0)), n0_2.e);
        return new ChapterGroup(bundle.getString(ChapterGroup.fieldKey(1), ""),
                (InterceptorRequest[]) requestList.toArray(new InterceptorRequest[0]));
    }

    /**
     * Tag 14 delegates entirely; every other tag parses one JSON object into a BlobModel.
     */
    @Override
    public Object readFromJson(JsonReader jsonReader) throws IOException {
        switch (tag) {
            case 14: {
                return ModelSerializers.read(jsonReader);
            }
        }
        RequestEncoderHolder schema = ModelSerializers.schema;
        Long l6 = null;
        Long l7 = null;
        String str = null;
        String str2 = null;
        // Reads keys in any order and skips unknown keys with skipValue, so extra fields in newer
        // input do not break parsing.
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "uuid": {
                    // The uuid arrives Base64-encoded and is decoded to bytes, then to text in
                    // JsonEntity.CHARSET; it is optional and stays null when absent.
                    str2 = new String(Base64.decode(
                            jsonReader.nextString(),
                            2),
                            JsonEntity.CHARSET);
                    break;
                }
                case "baseAddress": {
                    l6 = Long.valueOf(jsonReader.nextLong());
                    break;
                }
                case "size": {
                    l7 = Long.valueOf(jsonReader.nextLong());
                    break;
                }
                case "name": {
                    str = jsonReader.nextString();
                    // A JSON null in this field makes nextString fail before this check, so in
                    // practice the check guards a value that has already been read.
                    Objects.requireNonNull(str, "Null name");
                    break;
                }
                default: {
                    jsonReader.skipValue();
                    break;
                }
            }
        }
        jsonReader.endObject();
        // Records a label for each absent required field. If any of baseAddress, size or name is
        // missing, an IllegalStateException is thrown and no partial model is returned.
        String str3 = "";
        if (l6 == null) {
            str3 = str3.concat(" baseAddress");
        }
        if (l7 == null) {
            str3 = android.support.v4.media.session.b_2.g(str3,
                    " size");
        }
        if (str == null) {
            str3 = android.support.v4.media.session.b_2.g(str3,
                    " name");
        }
        if (!str3.isEmpty()) {
            throw new IllegalStateException(android.support.v4.media.session.b_2.g("Missing required properties:",
                    str3));
        }
        // Reaching this point means all three required fields were read, so unboxing l6 and l7
        // cannot hit a null.
        return new BlobModel(l6.longValue(),
                l7.longValue(),
                str,
                str2,
                null);
    }

    /**
     * Checks run in a fixed order, and the first match wins: a device reporting both the
     * television and watch features reports "tv". The automotive check runs only on API 23 and
     * above, and the embedded check only on API 26 and above. An API 22 device that reports only
     * the automotive feature therefore gets "".
     */
    @Override
    public String detectDeviceType(Object context) {
        Context context2 = (Context) context;
        int i5 = Build.VERSION.SDK_INT;
        return context2.getPackageManager().hasSystemFeature("android.hardware.type.television") ?
                "tv" :
                context2.getPackageManager().hasSystemFeature("android.hardware.type.watch") ?
                        "watch" :
                        i5 >= 23 && context2.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ?
                                "auto" :
                                i5 >= 26 && context2.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ?
                                        "embedded" :
                                        "";
    }

    /**
     * The uri and map are ignored; every branch returns the result of createExtractors, so the
     * choice of extractor depends only on the tag.
     */
    @Override
    public Extractor[] extractors(Uri uri, Map map) {
        switch (tag) {
            case 8: {
                return createExtractors();
            }
            case 9: {
                return createExtractors();
            }
            default: {
                return createExtractors();
            }
        }
    }

    /**
     * Each call returns a new single-element array holding a fresh extractor: tag 8 gives a
     * container extractor, tag 9 a stream extractor, and any other tag a packet extractor.
     */
    public Extractor[] createExtractors() {
        switch (tag) {
            case 8: {
                return new Extractor[]{new ContainerExtractor(0)};
            }
            case 9: {
                return new Extractor[]{new StreamExtractor(0)};
            }
            default: {
                return new Extractor[]{new PacketExtractor()};
            }
        }
    }
}
