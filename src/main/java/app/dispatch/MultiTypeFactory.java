/*
 * Groups many small callback and factory roles into one class, where the integer kind given at
 * construction chooses what each interface method does for that instance. A caller takes one of
 * the shared constants and hands it to whichever API expects a mapper, extractor factory, bundle
 * creator, task continuation or listener. The method then switches on kind, and any value not
 * named in a switch falls to that switch's default branch. Several methods ignore kind and behave
 * the same for every instance. Instances hold no state beyond kind, so the shared constants can be
 * reused across calls.
 */
package app.dispatch;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Layout;
import android.util.JsonReader;

import codec.CodecInfo;
import codec.CodecUtil;

import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.collect.n0_2;
import com.google.firebase.FirebaseCommonRegistrar;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.vast.parser.MediaFileParser;

import app.dialogs.ShareBottomSheet;

import extractor.Extractor;
import extractor.ExtractorsFactory;

import holders.Holder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import json.JsonReaders;

import player.Bundleable;
import player.HtmlTemplate;
import player.InterceptorRequest;
import player.MediaPlayer;
import player.Playlist;
import player.PlaylistEntry;
import player.Triple;

import source.Group;
import source.Groups;

import text.Cue;

import util.Assertions;
import util.BundleUtil;
import util.Event;
import util.SystemInfo;

import video.ColorSpec;

/**
 * One class that serves many small callback roles; {@link #kind} selects the behaviour of each shared instance.
 */
public final class MultiTypeFactory implements
        function.Mapper,
        OnFailureListener,
        encoding.Receiver,
        storage.Cursors.Listener,
        Bundleable.Creator,
        util.Callbacks.Success,
        util.Callbacks.Error,
        util.ValueConsumer,
        com.google.android.exoplayer2.drm.f_2.b_2,
        ExtractorsFactory,
        CodecUtil.Filter,
        output.Sink.Listener,
        tracking.Tracker.Listener,
        JsonReaders.Reader,
        Continuation,
        SuccessContinuation,
        CheckedFunction
{

    /**
     * Shared instances, one per supported kind, so callers reuse these and need not construct
     * their own; kinds without a constant here, such as 12, can still be built through the public
     * constructor.
     */
    public static final MultiTypeFactory TYPE_0  = new MultiTypeFactory(0);
    public static final MultiTypeFactory TYPE_1  = new MultiTypeFactory(1);
    public static final MultiTypeFactory TYPE_2  = new MultiTypeFactory(2);
    public static final MultiTypeFactory TYPE_4  = new MultiTypeFactory(4);
    public static final MultiTypeFactory TYPE_5  = new MultiTypeFactory(5);
    public static final MultiTypeFactory TYPE_6  = new MultiTypeFactory(6);
    public static final MultiTypeFactory TYPE_7  = new MultiTypeFactory(7);
    public static final MultiTypeFactory TYPE_8  = new MultiTypeFactory(8);
    public static final MultiTypeFactory TYPE_9  = new MultiTypeFactory(9);
    public static final MultiTypeFactory TYPE_10 = new MultiTypeFactory(10);
    public static final MultiTypeFactory TYPE_11 = new MultiTypeFactory(11);
    public static final MultiTypeFactory TYPE_13 = new MultiTypeFactory(13);
    public static final MultiTypeFactory TYPE_14 = new MultiTypeFactory(14);
    public static final MultiTypeFactory TYPE_15 = new MultiTypeFactory(15);
    public static final MultiTypeFactory TYPE_16 = new MultiTypeFactory(16);
    public static final MultiTypeFactory TYPE_17 = new MultiTypeFactory(17);
    public static final MultiTypeFactory TYPE_18 = new MultiTypeFactory(18);
    public static final MultiTypeFactory TYPE_19 = new MultiTypeFactory(19);
    public static final MultiTypeFactory TYPE_20 = new MultiTypeFactory(20);
    public static final MultiTypeFactory TYPE_21 = new MultiTypeFactory(21);
    public static final MultiTypeFactory TYPE_22 = new MultiTypeFactory(22);
    public static final MultiTypeFactory TYPE_23 = new MultiTypeFactory(23);
    public static final MultiTypeFactory TYPE_24 = new MultiTypeFactory(24);
    public static final MultiTypeFactory TYPE_25 = new MultiTypeFactory(25);
    public static final MultiTypeFactory TYPE_26 = new MultiTypeFactory(26);
    public static final MultiTypeFactory TYPE_27 = new MultiTypeFactory(27);
    public static final MultiTypeFactory TYPE_28 = new MultiTypeFactory(28);
    public static final MultiTypeFactory TYPE_29 = new MultiTypeFactory(29);

    /**
     * Selects the branch in every switch below; it is fixed at construction and never changes, so
     * one instance always behaves the same way.
     */
    public final int kind;

    /**
     * Accepts any int without checking it, and an unrecognised value simply reaches the default
     * branch of each switch.
     */
    public MultiTypeFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Builds a new one-element array on every call, so callers never share extractor objects; for
     * example TYPE_17 yields a TimedExtractor, while TYPE_0 or any kind outside 16 to 18 yields a
     * SecondaryExtractor.
     */
    public Extractor[] createExtractors() {
        switch (kind) {
            case 16:
              return new Extractor[] { new rawformat.RawExtractor() };
            case 17:
              // The second argument is -9223372036854775807L, which is one above Long.MIN_VALUE.
              return new Extractor[] { new timedformat.TimedExtractor(0, -9223372036854775807L) };
            case 18:
              return new Extractor[] { new streamformat.PrimaryExtractor() };

            default:
              return new Extractor[] { new streamformat.SecondaryExtractor() };
        }
    }

    /**
     * Casts the input to the type its kind expects, so passing the wrong type throws
     * ClassCastException. Kind 5 reads a cursor, kinds 0 and 1 take one half of a pair, and every
     * other kind treats the value as a String for the media-file parser helper.
     */
    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 5:
                Cursor cursor = (Cursor) value;
                encoding.Column column = storage.Cursors.COLUMNS;
                // Advances the cursor by one row, so each call uses up a row; it returns the first
                // column as a Long, or 0L when no row is left, for example on an empty result.
                return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : 0L;
            case 0:
                return ((pairs.Pair) value).first();
            case 1:
                return ((pairs.Pair) value).second();
            default:
                return MediaFileParser.a((String) value);
        }
    }

    /**
     * Ignores kind and asks the package manager which package installed this app; a null answer,
     * as for an app with no recorded installer, gives an empty string rather than a call to the
     * registrar helper.
     */
    @Override
    public String getInstallerName(Object value) {
        Context context = (Context) value;
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
    }

    /**
     * Ignores kind and tests only the codec name prefix; for example "OMX.google.aac.decoder"
     * gives 1 and any other vendor name gives 0.
     */
    @Override
    public int isSoftwareCodec(Object value) {
        CodecInfo codecInfo = (CodecInfo) value;
        Pattern pattern = CodecUtil.PATTERN;
        return codecInfo.name.startsWith("OMX.google") ? 1 : 0;
    }

    /**
     * Restores the object type chosen by kind from keys written under each type's own keyOf
     * scheme, falling back to defaults when keys are absent; any kind not matched, such as TYPE_0,
     * is read as a Cue.
     */
    @Override
    public Bundleable fromBundle(Bundle bundle) {
        switch (kind) {
            case 21: {
                Groups empty = Groups.EMPTY;
                n0_2 immutableList = n0_2.e;
                // Integer.toString(0, 36) is "0", the key under which the list of group bundles is
                // stored.
                ArrayList list = bundle.getParcelableArrayList(Integer.toString(0, 36));
                com.google.common.collect.a_2 listIterator = com.google.common.collect.u_2.b;
                List fromList = BundleUtil.fromList(Group.CREATOR, list, immutableList);
                // Copies the converted list into a Group array because the Groups constructor
                // takes an array and not a list.
                return new Groups((Group[]) ((com.google.common.collect.s_2) fromList).toArray(new Group[0]));
            }
            case 12: {
                Playlist empty = Playlist.EMPTY;
                n0_2 immutableList = n0_2.e;
                ArrayList list = bundle.getParcelableArrayList(Integer.toString(0, 36));
                com.google.common.collect.a_2 listIterator = com.google.common.collect.u_2.b;
                List fromList = BundleUtil.fromList(Playlist.Item.CREATOR, list, immutableList);
                return new Playlist(fromList);
            }
            case 6: {
                // Each of the three ints defaults to 0 when its key is missing, so an empty bundle
                // yields Triple(0, 0, 0).
                int first = bundle.getInt(Triple.keyOf(0), 0);
                int second = bundle.getInt(Triple.keyOf(1), 0);
                int third = bundle.getInt(Triple.keyOf(2), 0);
                return new Triple(first, second, third);
            }
            case 8: {
                InterceptorRequest initialDefaults = InterceptorRequest.DEFAULT;
                InterceptorRequest.Builder builder = new InterceptorRequest.Builder();
                // Setting the class loader before any getParcelable call lets the later Metadata
                // and DrmInitData lookups resolve their classes.
                if (bundle != null) {
                    ClassLoader classLoader = BundleUtil.class.getClassLoader();
                    int sdkInt = SystemInfo.SDK_INT;
                    bundle.setClassLoader(classLoader);
                }
                // String and Metadata fields fall back to the matching field of
                // InterceptorRequest.DEFAULT through defaultIfNull, while int fields pass the
                // default straight to getInt.
                String id = bundle.getString(InterceptorRequest.keyOf(0));
                InterceptorRequest defaults = InterceptorRequest.DEFAULT;
                builder.id = InterceptorRequest.defaultIfNull(id, defaults.id);
                builder.label = InterceptorRequest.defaultIfNull(bundle.getString(InterceptorRequest.keyOf(1)), defaults.label);
                builder.language = InterceptorRequest.defaultIfNull(bundle.getString(InterceptorRequest.keyOf(2)), defaults.language);
                builder.selectionFlags = bundle.getInt(InterceptorRequest.keyOf(3), defaults.selectionFlags);
                builder.roleFlags = bundle.getInt(InterceptorRequest.keyOf(4), defaults.roleFlags);
                builder.averageBitrate = bundle.getInt(InterceptorRequest.keyOf(5), defaults.averageBitrate);
                builder.peakBitrate = bundle.getInt(InterceptorRequest.keyOf(6), defaults.peakBitrate);
                builder.codecs = InterceptorRequest.defaultIfNull(bundle.getString(InterceptorRequest.keyOf(7)), defaults.codecs);
                builder.metadata = InterceptorRequest.defaultIfNull((Metadata) bundle.getParcelable(InterceptorRequest.keyOf(8)), defaults.metadata);
                builder.containerMimeType = InterceptorRequest.defaultIfNull(bundle.getString(InterceptorRequest.keyOf(9)), defaults.containerMimeType);
                builder.sampleMimeType = InterceptorRequest.defaultIfNull(bundle.getString(InterceptorRequest.keyOf(10)), defaults.sampleMimeType);
                builder.maxInputSize = bundle.getInt(InterceptorRequest.keyOf(11), defaults.maxInputSize);
                ArrayList initializationData = new ArrayList<>();
                // Counts up from 0 and stops at the first missing index; for example, with arrays
                // stored at indices 0 and 1 and none at 2 the list holds two entries, and an array
                // stored at 3 after a gap at 2 is never read.
                int index = 0;
                // Read numbered byte arrays until the first missing key.
                while (true) {
                    byte[] data = bundle.getByteArray(InterceptorRequest.initializationDataKey(index));
                    if (data == null) {
                        builder.initializationData = initializationData;
                        // Unlike the fields above, DRM data has no default and stays null when its
                        // key is absent.
                        builder.drmInitData = (DrmInitData) bundle.getParcelable(InterceptorRequest.keyOf(13));
                        String offsetKey = InterceptorRequest.keyOf(14);
                        InterceptorRequest fallback = InterceptorRequest.DEFAULT;
                        builder.subsampleOffsetUs = bundle.getLong(offsetKey, fallback.subsampleOffsetUs);
                        builder.width = bundle.getInt(InterceptorRequest.keyOf(15), fallback.width);
                        builder.height = bundle.getInt(InterceptorRequest.keyOf(16), fallback.height);
                        builder.frameRate = bundle.getFloat(InterceptorRequest.keyOf(17), fallback.frameRate);
                        builder.rotationDegrees = bundle.getInt(InterceptorRequest.keyOf(18), fallback.rotationDegrees);
                        builder.pixelWidthHeightRatio = bundle.getFloat(InterceptorRequest.keyOf(19), fallback.pixelWidthHeightRatio);
                        // Projection data is null when absent, because getByteArray takes no
                        // default here.
                        builder.projectionData = bundle.getByteArray(InterceptorRequest.keyOf(20));
                        builder.stereoMode = bundle.getInt(InterceptorRequest.keyOf(21), fallback.stereoMode);
                        // Colour info is rebuilt from a nested bundle through ColorSpec.CREATOR,
                        // and the nullable helper is used because the nested bundle may be absent.
                        builder.colorInfo = BundleUtil.fromNullableBundle(ColorSpec.CREATOR, bundle.getBundle(InterceptorRequest.keyOf(22)));
                        builder.channelCount = bundle.getInt(InterceptorRequest.keyOf(23), fallback.channelCount);
                        builder.sampleRate = bundle.getInt(InterceptorRequest.keyOf(24), fallback.sampleRate);
                        builder.pcmEncoding = bundle.getInt(InterceptorRequest.keyOf(25), fallback.pcmEncoding);
                        builder.encoderDelay = bundle.getInt(InterceptorRequest.keyOf(26), fallback.encoderDelay);
                        builder.encoderPadding = bundle.getInt(InterceptorRequest.keyOf(27), fallback.encoderPadding);
                        builder.accessibilityChannel = bundle.getInt(InterceptorRequest.keyOf(28), fallback.accessibilityChannel);
                        builder.cryptoType = bundle.getInt(InterceptorRequest.keyOf(29), fallback.cryptoType);
                        return builder.build();
                    }
                    initializationData.add(data);
                    index++;
                }
            }
            case 9: {
                Bundleable.Creator<PlaylistEntry.ClipInfo> creator = PlaylistEntry.Clip.CREATOR;
                PlaylistEntry.Clip.Builder builder = new PlaylistEntry.Clip.Builder();
                // A missing start defaults to 0, and checkArgument rejects any negative stored
                // value.
                long startPosition = bundle.getLong(PlaylistEntry.Clip.keyOf(0), 0L);
                Assertions.checkArgument(startPosition >= 0L);
                builder.startPosition = startPosition;
                // Long.MIN_VALUE is both the default and the one negative value allowed; for
                // example -5 is rejected while a missing key passes.
                long endPosition = bundle.getLong(PlaylistEntry.Clip.keyOf(1), Long.MIN_VALUE);
                Assertions.checkArgument(endPosition == Long.MIN_VALUE || endPosition >= 0L);
                builder.endPosition = endPosition;
                builder.relativeToLiveWindow = bundle.getBoolean(PlaylistEntry.Clip.keyOf(2), false);
                builder.relativeToDefaultPosition = bundle.getBoolean(PlaylistEntry.Clip.keyOf(3), false);
                builder.startsAtKeyFrame = bundle.getBoolean(PlaylistEntry.Clip.keyOf(4), false);
                return builder.build();
            }
            case 10: {
                // The type key must hold exactly 1, so a bundle without it reads -1 and fails the
                // check.
                int type = bundle.getInt(HtmlTemplate.keyOf(0), -1);
                Assertions.checkArgument(type == 1);
                // -1.0f doubles as the absent marker, so a missing or stored -1.0f value picks the
                // no-argument constructor.
                float value = bundle.getFloat(HtmlTemplate.keyOf(1), -1.0f);
                return value == -1.0f ? new HtmlTemplate() : new HtmlTemplate(value);
            }
            case 11: {
                // Both null arguments are passed as constants, ints default to -1, both longs
                // default to one above Long.MIN_VALUE, and the playlist entry is rebuilt from a
                // nested bundle that may be absent.
                return new MediaPlayer.Status(
                        null,
                        bundle.getInt(MediaPlayer.Status.keyOf(0), -1),
                        BundleUtil.fromNullableBundle(PlaylistEntry.CREATOR, bundle.getBundle(MediaPlayer.Status.keyOf(1))),
                        null,
                        bundle.getInt(MediaPlayer.Status.keyOf(2), -1),
                        bundle.getLong(MediaPlayer.Status.keyOf(3), -9223372036854775807L),
                        bundle.getLong(MediaPlayer.Status.keyOf(4), -9223372036854775807L),
                        bundle.getInt(MediaPlayer.Status.keyOf(5), -1),
                        bundle.getInt(MediaPlayer.Status.keyOf(6), -1));
            }
            default: {
                CharSequence charSequence = bundle.getCharSequence(Cue.keyOf(0));
                if (charSequence == null) {
                    charSequence = null;
                }
                Serializable serializable = bundle.getSerializable(Cue.keyOf(1));
                if (serializable == null) {
                    serializable = null;
                }
                Serializable serializable2 = bundle.getSerializable(Cue.keyOf(2));
                if (serializable2 == null) {
                    serializable2 = null;
                }
                Parcelable parcelable = bundle.getParcelable(Cue.keyOf(3));
                if (parcelable == null) {
                    parcelable = null;
                }
                // Line and line type are read only as a pair; if either key is missing both stay
                // at their unset markers, -Float.MAX_VALUE and Integer.MIN_VALUE.
                float line = -3.4028235E38F;
                int lineType = Integer.MIN_VALUE;
                if (bundle.containsKey(Cue.keyOf(4)) && bundle.containsKey(Cue.keyOf(5))) {
                    line = bundle.getFloat(Cue.keyOf(4));
                    lineType = bundle.getInt(Cue.keyOf(5));
                }
                // The anchor, the two position values and the sizes below are each optional on
                // their own and fall back to the same unset markers.
                int anchor = bundle.containsKey(Cue.keyOf(6)) ? bundle.getInt(Cue.keyOf(6)) : Integer.MIN_VALUE;
                float positionLt = bundle.containsKey(Cue.keyOf(7)) ? bundle.getFloat(Cue.keyOf(7)) : -3.4028235E38F;
                int position = bundle.containsKey(Cue.keyOf(8)) ? bundle.getInt(Cue.keyOf(8)) : Integer.MIN_VALUE;
                float fontSize = -3.4028235E38F;
                int fontSizeType = Integer.MIN_VALUE;
                // Key 10 holds the font size and key 9 its type, and like line both must be
                // present or neither is used.
                if (bundle.containsKey(Cue.keyOf(10)) && bundle.containsKey(Cue.keyOf(9))) {
                    fontSize = bundle.getFloat(Cue.keyOf(10));
                    fontSizeType = bundle.getInt(Cue.keyOf(9));
                }
                float size = bundle.containsKey(Cue.keyOf(11)) ? bundle.getFloat(Cue.keyOf(11)) : -3.4028235E38F;
                float size2 = bundle.containsKey(Cue.keyOf(12)) ? bundle.getFloat(Cue.keyOf(12)) : -3.4028235E38F;
                boolean hasColor = bundle.containsKey(Cue.keyOf(13));
                // When key 13 is missing the colour falls back to -16777216, which is 0xFF000000
                // as an int.
                int windowColor = hasColor ? bundle.getInt(Cue.keyOf(13)) : -16777216;
                // The colour only counts as set when it is present and flagged.
                boolean windowColorSet = hasColor;
                // The flag under key 14 defaults to false, so a bundle with a colour at key 13 but
                // no flag keeps the read colour while marking it unset.
                if (!bundle.getBoolean(Cue.keyOf(14), false)) {
                    windowColorSet = false;
                }
                int textSizeType = bundle.containsKey(Cue.keyOf(15)) ? bundle.getInt(Cue.keyOf(15)) : Integer.MIN_VALUE;
                // Shear defaults to 0.0f rather than the unset marker used for the other floats.
                float shear = bundle.containsKey(Cue.keyOf(16)) ? bundle.getFloat(Cue.keyOf(16)) : 0.0f;
                // The constructor takes font size type before font size, the reverse of the order
                // in which they were read, and the final argument is always null.
                return new Cue(charSequence, (Layout.Alignment) serializable, (Layout.Alignment) serializable2, (Bitmap) parcelable, line, lineType, anchor, positionLt, position, fontSizeType, fontSize, size, size2, windowColorSet, windowColor, textSizeType, shear, null);
            }
        }
    }

    /**
     * Ignores the URI and the header map; every branch calls the no-argument overload, so kind
     * alone still decides the extractor.
     */
    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        switch (kind) {
            case 16:
                return createExtractors();
            case 17:
                return createExtractors();
            case 18:
                return createExtractors();
            default:
                return createExtractors();
        }
    }

    /**
     * Casts the input to a Result, which throws ClassCastException for any other type, and then
     * returns an already completed task whose result is null.
     */
    @Override
    public Task then(Object objectTask) {
        results.Result result = (results.Result) objectTask;
        return Tasks.forResult(null);
    }

    /**
     * Ignores the finished task and always returns -1, boxed as an Integer.
     */
    @Override
    public Object then(Task task) {
        Object marker = markers.Markers.MARKER;
        return -1;
    }

    /**
     * Ignores kind and forwards straight to the callback's onPrepared, so passing anything other
     * than a MediaPlayer.Callback throws ClassCastException.
     */
    @Override
    public void invoke(Object callback) {
        MediaPlayer.Callback cb = (MediaPlayer.Callback) callback;
        cb.onPrepared();
    }

    /**
     * Ignores kind and calls a() on the target after casting it.
     */
    @Override
    public void accept(Object item) {
        com.google.android.exoplayer2.drm.e.a_2 target = (com.google.android.exoplayer2.drm.e.a_2) item;
        target.a();
    }

    @Override
    public void onEvent(Object objectHolder, Event event) {
        // The cast still throws ClassCastException for a non-Holder argument, even though the
        // event is not used.
        Holder holder = (Holder) objectHolder;
    }

    /**
     * Kind 25 uses the full reader and every other kind uses the compact one, so the choice of
     * constant decides which JSON shape is parsed.
     */
    @Override
    public Object readJson(JsonReader reader) {
        switch (kind) {
            case 25:
                return JsonReaders.readFull(reader);
            default:
                return JsonReaders.readCompact(reader);
        }
    }

    @Override
    public void onError(Exception error) {

    }

    @Override
    public void onFailure(Exception e) {
        int style = ShareBottomSheet.DEFAULT_STYLE;
    }

    @Override
    public void release() {
        int value = session.SessionDefaults.VALUE;
    }
}
