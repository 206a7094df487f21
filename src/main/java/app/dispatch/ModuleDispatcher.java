/*
 * Selects one small conversion per instance through a final kind number: turning cursor rows into
 * event contexts, a row flag or joined bytes, encoding a report to bytes, rebuilding player and ad
 * values from Bundle keys, and reading a report thread from JSON. apply, fromBundle and test
 * switch on kind and send unlisted kinds to a default branch, while extractors, accept, extract,
 * onComplete, parse and evaluate ignore it. The Bundle readers fill absent keys with fixed
 * defaults, and the JSON reader rejects objects that lack any required property.
 */
package app.dispatch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;
import android.util.SparseBooleanArray;

import com.smaato.sdk.core.flow.Action0;
import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.Function1;
import com.smaato.sdk.core.network.NetworkRequest;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.interstitial.framework.InterstitialModuleInterface;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.fi.CheckedFunctionUtils;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;
import com.smaato.sdk.video.vast.parser.StaticResourceParser;
import com.verizon.ads.ConfigurationProvider;
import com.verizon.ads.ErrorInfo;
import com.verizon.ads.verizonsspconfigprovider.VerizonSSPConfigProviderPlugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import app.ads.AdPlaybackState;
import app.encoding.DataEncoder;
import app.eventstore.EventStore;
import app.extractor.Extractor;
import app.extractor.ExtractorsFactory;
import app.flow.ops.Actions;
import app.focus.FocusRequest;
import app.function.Function;
import app.metadata.TagDecoder;
import app.model.ReadOnlyList;
import app.model.ReportThread;
import app.output.StreamEncoder;
import app.persistence.ReportSerializer;
import app.platform.LibraryVersion;
import app.playback.PlaybackQueue;
import app.player.Bundleable;
import app.player.MediaPlayer;
import app.player.TimelineItem;
import app.report.Report;
import app.runtime.EventContext;
import app.runtime.SimpleEventContext;
import app.scheduling.PriorityMapping;
import app.selection.SelectionParameters;
import app.serialization.JsonTransform;
import app.source.SourceList;
import app.sqlite.DataSource;
import app.stream.StreamExtractor;
import app.transport.Encoding;
import app.transport.Transformer;
import app.util.Consumer;
import app.util.TrackSelectionParameters;

public final class ModuleDispatcher
        implements Function, EventStore.Function, Bundleable.Creator, ExtractorsFactory,
                   TagDecoder.FramePredicate, Consumer, PlaybackQueue.Callback, LibraryVersion.Extractor,
                   JsonTransform.ObjectParser, Transformer, Predicate, Function1,
                   NetworkRequest.Method.a_2, CheckedFunction,
                   ConfigurationProvider.UpdateListener {

    /**
     * One shared instance per kind; the only field is the final kind, so instances carry no
     * changing state. Kinds without a case, such as 24 and 25 in apply, take the default branch.
     */
    public static final ModuleDispatcher frameReader        = new ModuleDispatcher(0);
    public static final ModuleDispatcher statusReader       = new ModuleDispatcher(1);
    public static final ModuleDispatcher bundleReader       = new ModuleDispatcher(2);
    public static final ModuleDispatcher sessionReader      = new ModuleDispatcher(3);
    public static final ModuleDispatcher trackReader        = new ModuleDispatcher(5);
    public static final ModuleDispatcher eventReader        = new ModuleDispatcher(8);
    public static final ModuleDispatcher tokenReader        = new ModuleDispatcher(9);
    public static final ModuleDispatcher mediaItemReader    = new ModuleDispatcher(10);
    public static final ModuleDispatcher listenerReader     = new ModuleDispatcher(11);
    public static final ModuleDispatcher byteArrayWriter    = new ModuleDispatcher(13);
    public static final ModuleDispatcher messageReader      = new ModuleDispatcher(14);
    public static final ModuleDispatcher bytesWriter        = new ModuleDispatcher(15);
    public static final ModuleDispatcher frameMapper        = new ModuleDispatcher(16);
    public static final ModuleDispatcher runnableFlow       = new ModuleDispatcher(17);
    public static final ModuleDispatcher identityMapper     = new ModuleDispatcher(18);
    public static final ModuleDispatcher resourceParser     = new ModuleDispatcher(19);
    public static final ModuleDispatcher throwableMapper    = new ModuleDispatcher(20);
    public static final ModuleDispatcher checkedMapper      = new ModuleDispatcher(21);
    public static final ModuleDispatcher checkedUnwrapper   = new ModuleDispatcher(22);
    public static final ModuleDispatcher xmlRegistryParser  = new ModuleDispatcher(23);
    public static final ModuleDispatcher staticResourceParser = new ModuleDispatcher(24);
    public static final ModuleDispatcher stringParser       = new ModuleDispatcher(25);

    /**
     * Fixed at construction; each switch below reads it on every call.
     */
    public final int kind;

    public ModuleDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object in) {
        // Kinds 0 to 3 read a data source or a cursor, 15 encodes a report to bytes, 17 wraps a
        // runnable in a Flow and 18 returns its input unchanged; the remaining cases pass the
        // input to other helpers.
        switch (kind) {
            case 0:
                return ((DataSource) in).execute();
            case 1: {
                Cursor r = (Cursor) in;
                Encoding encoding = EventStore.DEFAULT_ENCODING;
                ArrayList statuses = new ArrayList();
                // Builds one context per remaining row: column 1 is the backend name, column 2 an
                // integer mapped through PriorityMapping, and column 3 optional Base64 extras;
                // with no rows the list is empty.
                while (r.moveToNext()) {
                    EventContext.Builder builder = EventContext.builder();
                    builder.setBackendName(r.getString(1));
                    builder.setPriority(PriorityMapping.valueOf(r.getInt(2)));
                    String extras = r.getString(3);
                    // A null column leaves extras null instead of reaching the decoder; flag 0 is
                    // Base64.DEFAULT.
                    byte[] b = extras == null ? null : Base64.decode(extras, 0);
                    // The cast requires builder() to return a SimpleEventContext.Builder; any
                    // other type throws ClassCastException.
                    SimpleEventContext.Builder contextBuilder = (SimpleEventContext.Builder) builder;
                    contextBuilder.extras = b;
                    statuses.add(contextBuilder.build());
                }
                return statuses;
            }
            case 2:
                // Advances the cursor and reports whether a row was there; the cursor is left on
                // that row.
                return ((Cursor) in).moveToNext();
            case 3: {
                // Joins the blob column of every row into one array.
                Cursor r = (Cursor) in;
                Encoding encoding = EventStore.DEFAULT_ENCODING;
                ArrayList chunks = new ArrayList();
                int totalLength = 0;
                // Two passes: the first collects the blobs and sums their lengths so the result is
                // allocated once. Blobs of 3 and 5 bytes give an 8-byte array with the second
                // copied in at offset 3; no rows give an empty array.
                while (r.moveToNext()) {
                    byte[] blob = r.getBlob(0);
                    chunks.add(blob);
                    totalLength += blob.length;
                }
                byte[] joined = new byte[totalLength];
                int offset = 0;
                for (int i = 0; i < chunks.size(); i++) {
                    byte[] chunk = (byte[]) chunks.get(i);
                    System.arraycopy(chunk, 0, joined, offset, chunk.length);
                    offset += chunk.length;
                }
                return joined;
            }
            case 15: {
                Report value = (Report) in;
                Objects.requireNonNull(value);
                // The encoder must be present; a null one throws before any output is made.
                StreamEncoder g = Objects.requireNonNull(ReportSerializer.ENCODER);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    g.encode(value, baos);
                } catch (IOException ignore) {
                }
                return baos.toByteArray();
            }
            case 17:
                return Flow.fromRunnable((Runnable) in);
            case 18: {
                Action0 emptyAction = Actions.EMPTY_ACTION;
                return in;
            }
            case 21:
                return com.smaato.sdk.richmedia.ad.c_2.g((Throwable) in);
            case 22:
                return CheckedFunctionUtils.c(in);
            case 23:
                return RegistryXmlParser.b((String) in);
            default:
                // Every kind without a case, including 24 and 25, passes its string input here.
                return StaticResourceParser.a((String) in);
        }
    }

    @Override
    public Extractor[] extractors(Uri uri, Map responseHeaders) {
        // Ignores the URI and the headers and returns a fresh array holding one StreamExtractor on
        // each call.
        return createExtractors();
    }

    public Extractor[] createExtractors() {
        return new Extractor[] { new StreamExtractor(0) };
    }

    @Override
    public Bundleable fromBundle(Bundle in) {
        switch (kind) {
            case 4: {
                MediaPlayer.Commands defaultParams = MediaPlayer.Commands.EMPTY;
                // Reads an integer list under key "0", which is Integer.toString(0, 36); without
                // it the shared EMPTY commands are returned.
                ArrayList<Integer> disabledTypes =
                        in.getIntegerArrayList(Integer.toString(0, 36));
                if (disabledTypes == null) {
                    return MediaPlayer.Commands.EMPTY;
                }
                SparseBooleanArray overrides = new SparseBooleanArray();
                // Every listed integer is marked true; a list [1, 5] gives entries 1 and 5, and a
                // repeated value is simply set true again.
                for (int i = 0; i < disabledTypes.size(); i++) {
                    overrides.append(disabledTypes.get(i), true);
                }
                return new MediaPlayer.Commands(
                        new TrackSelectionParameters(overrides, null), null);
            }
            case 5: {
                // Missing keys give index 0, an unset presentation time, zero duration and not
                // seekable; a missing nested bundle falls back to AdPlaybackState.NONE.
                int mediaItemIndex = in.getInt(TimelineItem.Period.keyForField(0), 0);
                long presentationTimeUs = in.getLong(TimelineItem.Period.keyForField(1), -9223372036854775807L);
                long durationUs = in.getLong(TimelineItem.Period.keyForField(2), 0L);
                boolean isSeekable = in.getBoolean(TimelineItem.Period.keyForField(3));
                Bundle mediaMetadataBundle = in.getBundle(TimelineItem.Period.keyForField(4));
                AdPlaybackState mediaMetadata = mediaMetadataBundle != null
                        ? (AdPlaybackState) AdPlaybackState.CREATOR.fromBundle(mediaMetadataBundle)
                        : AdPlaybackState.NONE;

                // A fresh period is filled through set, with the first two arguments left null.
                TimelineItem.Period period = new TimelineItem.Period();
                period.set(null, null, mediaItemIndex, presentationTimeUs,
                        durationUs, mediaMetadata, isSeekable);
                return period;
            }
            case 6: {
                // containsKey is checked because getInt returns 0 for an absent key, while fields
                // 2 and 3 must default to 1; an empty bundle gives 0, 0, 1, 1, 0.
                int streamType = in.containsKey(FocusRequest.keyForField(0)) ? in.getInt(FocusRequest.keyForField(0)) : 0;
                int flags = in.containsKey(FocusRequest.keyForField(1)) ? in.getInt(FocusRequest.keyForField(1)) : 0;
                int audioFormat = in.containsKey(FocusRequest.keyForField(2)) ? in.getInt(FocusRequest.keyForField(2)) : 1;
                int audioAttributesUsageValue = in.containsKey(FocusRequest.keyForField(3)) ? in.getInt(FocusRequest.keyForField(3)) : 1;
                int audioAttributesContentType = in.containsKey(FocusRequest.keyForField(4)) ? in.getInt(FocusRequest.keyForField(4)) : 0;

                return new FocusRequest(streamType, flags, audioFormat,
                        audioAttributesUsageValue, audioAttributesContentType, null);
            }
            case 10: {
                // Absent long and boolean fields read as 0 and false, and an absent index reads as
                // -1.
                long adGroupTimesUs = in.getLong(AdPlaybackState.AdGroup.keyForField(0));
                int adGroupIndex = in.getInt(AdPlaybackState.AdGroup.keyForField(1), -1);
                ArrayList<Uri> adUris =
                        in.getParcelableArrayList(AdPlaybackState.AdGroup.keyForField(2));
                int[] adCounts = in.getIntArray(AdPlaybackState.AdGroup.keyForField(3));
                long[] adDurationsUs = in.getLongArray(AdPlaybackState.AdGroup.keyForField(4));
                long contentResumeOffsetUs = in.getLong(AdPlaybackState.AdGroup.keyForField(5));
                boolean isServerSideInserted = in.getBoolean(AdPlaybackState.AdGroup.keyForField(6));

                // Missing arrays become empty ones and the URI list is copied into an array, so
                // the group never receives a null array.
                return new AdPlaybackState.AdGroup(adGroupTimesUs, adGroupIndex,
                        adCounts == null ? new int[0] : adCounts,
                        adUris == null ? new Uri[0] : (Uri[]) adUris.toArray(new Uri[0]),
                        adDurationsUs == null ? new long[0] : adDurationsUs,
                        contentResumeOffsetUs, isServerSideInserted);
            }
            // Every kind not listed above, including 3, builds selection parameters from the
            // bundle.
            default: {
                SelectionParameters defaultFormat = SelectionParameters.DEFAULT;
                SelectionParameters.Builder builder = new SelectionParameters.Builder(in);
                return new SelectionParameters(builder);
            }
        }
    }

    @Override
    public boolean test(Object candidate) {
        // Kind 16 returns the candidate itself; every other kind passes it to
        // InterstitialModuleInterface.
        switch (kind) {
            case 16:
                // Unboxes the candidate; a null Boolean throws NullPointerException.
                return (Boolean) candidate;
            default:
                return InterstitialModuleInterface.d((Boolean) candidate);
        }
    }

    /**
     * Casts the value to SourceList.Holder and releases the source it holds.
     */
    @Override
    public void accept(Object value) {
        ((SourceList.Holder) value).source.release();
    }

    @Override
    public boolean a(byte[] body) {
        return NetworkRequest.Method.a(body);
    }

    // Reports the minimum SDK version of the app, or an empty string where it is not available.
    @Override
    public String extract(Object context) {
        ApplicationInfo applicationInfo = ((Context) context).getApplicationInfo();
        // minSdkVersion is read only from API 24 onward; on older systems, or with no
        // ApplicationInfo, the empty string is returned. An app with minimum 21 running on API 30
        // gives "21".
        return applicationInfo != null && Build.VERSION.SDK_INT >= 24
                ? String.valueOf(applicationInfo.minSdkVersion)
                : "";
    }

    @Override
    public void onComplete(ConfigurationProvider configuration, ErrorInfo errorInfo) {
        // A non-null errorInfo means failure and is logged with its description; null means
        // success.
        if (errorInfo != null) {
            VerizonSSPConfigProviderPlugin.k.e(
                    "An error occurred updating handshake: " + errorInfo.getDescription());
        } else {
            VerizonSSPConfigProviderPlugin.k.d("Handshake update completed successfully.");
        }
    }

    @Override
    public Object parse(JsonReader in) throws IOException {
        DataEncoder r = JsonTransform.JSON_ENCODER;
        // Reads one JSON object and skips unknown names; frames is an array whose entries each go
        // through parseFrame into a read-only list.
        in.beginObject();
        String name = null;
        Integer importance = null;
        ReadOnlyList msgs = null;

        while (in.hasNext()) {
            switch (in.nextName()) {
                case "name":
                    name = in.nextString();
                    Objects.requireNonNull(name, "Null name");
                    break;
                case "importance":
                    // nextInt fails on a value that is not a number, so a JSON null importance
                    // throws instead of counting as missing.
                    importance = in.nextInt();
                    break;
                case "frames":
                    ArrayList items = new ArrayList();
                    in.beginArray();
                    while (in.hasNext()) {
                        Object parsed = JsonTransform.parseFrame(in);
                        items.add(parsed);
                    }
                    in.endArray();
                    msgs = new ReadOnlyList<>(items);
                    break;
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();

        // Collects every missing name so that one exception lists them all: with only name
        // present, the message is "Missing required properties: importance frames".
        String missing = "";
        if (name == null)       missing += " name";
        if (importance == null) missing += " importance";
        if (msgs == null)       missing += " frames";
        if (missing.isEmpty()) {
            return new ReportThread(name, importance, msgs, null);
        }
        throw new IllegalStateException(
                "Missing required properties:" + missing);
    }

    @Override
    public boolean evaluate(int n, int b0, int b1, int b2, int b3) {
        TagDecoder.FramePredicate g = TagDecoder.NO_FRAMES_PREDICATE;
        // Matches no frame, whatever the arguments.
        return false;
    }
}
