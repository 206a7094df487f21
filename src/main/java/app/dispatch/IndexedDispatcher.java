/*
 * Maps a fixed kind number to one of many small conversions: reading a value from a database or a
 * cursor, rebuilding player objects such as ratings, track info, colour data and video sizes from
 * Bundle keys, parsing JSON, and matching tag frame ids. apply, fromBundle and parse switch on
 * kind, and each switch sends every kind it does not list to its default branch; the other methods
 * behave the same for every instance. The public static instances are the shared entry points, one
 * per kind in use.
 */
package app.dispatch;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;

import com.google.common.collect.o0_2;
import com.smaato.sdk.banner.framework.BannerModuleInterface;
import com.smaato.sdk.core.flow.Action0;
import com.smaato.sdk.core.flow.Function1;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.video.fi.CheckedFunction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.audio.AudioExtractor;
import app.container.ContainerExtractor;
import app.deferred.Deferred;
import app.deferred.Provider;
import app.eventstore.EventStore;
import app.extractor.Extractor;
import app.extractor.ExtractorsFactory;
import app.flow.ops.Actions;
import app.function.Function;
import app.metadata.TagDecoder;
import app.player.Bundleable;
import app.player.DeviceInfo;
import app.player.HeartRating;
import app.player.HtmlTemplate;
import app.player.MediaPlayer;
import app.player.PlaybackException;
import app.player.PlaylistEntry;
import app.player.Rating;
import app.player.StarRating;
import app.player.ThumbRating;
import app.player.TracksInfo;
import app.reporting.ReportHandlers;
import app.selection.TrackSelectionOverrides;
import app.selection.TrackSelector;
import app.serialization.JsonTransform;
import app.source.TrackGroup;
import app.sqlite.Database;
import app.transport.Encoding;
import app.util.Assertions;
import app.util.BundleUtil;
import app.util.ListenerSet;
import app.video.ColorInfo;
import app.video.VideoSize;

// Serves several single-method interfaces at once; the kind given at construction picks the behaviour.
public final class IndexedDispatcher
        implements Function, EventStore.Function, Bundleable.Creator, ListenerSet.Event,
                   TagDecoder.FramePredicate, ExtractorsFactory, Deferred.Handler, JsonTransform.ObjectParser,
                   Predicate, Action0, Function1, CheckedFunction {

    /**
     * Each constant fixes one kind; since kind is final and the class has no other state, one
     * shared instance per kind is enough.
     */
    public static final IndexedDispatcher scalarExtractor     = new IndexedDispatcher(0);
    public static final IndexedDispatcher cursorLongReader    = new IndexedDispatcher(1);
    public static final IndexedDispatcher bannerReader        = new IndexedDispatcher(2);
    public static final IndexedDispatcher timelineReader      = new IndexedDispatcher(3);
    public static final IndexedDispatcher mediaReader         = new IndexedDispatcher(4);
    public static final IndexedDispatcher audioReader         = new IndexedDispatcher(5);
    public static final IndexedDispatcher ratingReader        = new IndexedDispatcher(6);
    public static final IndexedDispatcher maskReader          = new IndexedDispatcher(7);
    public static final IndexedDispatcher indexReader         = new IndexedDispatcher(8);
    public static final IndexedDispatcher trackReader         = new IndexedDispatcher(9);
    public static final IndexedDispatcher playlistReader      = new IndexedDispatcher(10);
    public static final IndexedDispatcher contentReader       = new IndexedDispatcher(11);
    public static final IndexedDispatcher sampleReader        = new IndexedDispatcher(12);
    public static final IndexedDispatcher cueReader           = new IndexedDispatcher(13);
    public static final IndexedDispatcher videoReader         = new IndexedDispatcher(15);
    public static final IndexedDispatcher routeReader         = new IndexedDispatcher(16);
    public static final IndexedDispatcher formatReader        = new IndexedDispatcher(17);
    public static final IndexedDispatcher textReader          = new IndexedDispatcher(18);
    public static final IndexedDispatcher spanReader          = new IndexedDispatcher(19);
    public static final IndexedDispatcher exceptionMapper     = new IndexedDispatcher(20);
    public static final IndexedDispatcher integerParser       = new IndexedDispatcher(21);

    public final int kind;

    public IndexedDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object in) {
        // Kind 0 reads a database state, kind 1 a cursor long and kind 20 maps a throwable; any
        // other kind, such as 21, parses a string.
        switch (kind) {
            case 0:
                // Casts the input to Database and returns its state; an input of another type
                // throws ClassCastException.
                return ((Database) in).getState();
            case 1: {
                Cursor r = (Cursor) in;
                Encoding encoding = EventStore.DEFAULT_ENCODING;
                // Advances the cursor by one row; with no further row the result is null,
                // otherwise it is the long in column 0, boxed as a Long.
                return !r.moveToNext() ? null : r.getLong(0);
            }
            case 20:
                return com.smaato.sdk.richmedia.ad.c_2.a((Throwable) in);
            default:
                // Decimal parsing, so "42" gives 42; a non-numeric or null string throws
                // NumberFormatException.
                return Integer.parseInt((String) in);
        }
    }

    @Override
    public Extractor[] extractors(Uri uri, Map responseHeaders) {
        // Ignores the URI and the headers and returns a fresh single-element array on each call,
        // whatever the kind.
        return createExtractors();
    }

    @Override
    public Bundleable fromBundle(Bundle in) {
        switch (kind) {
            case 2:
                return new DeviceInfo(in);

            case 4: {
                // Missing values fall back to an unset time (-9223372036854775807) and an unset rate (-Float.MAX_VALUE).
                return new PlaylistEntry.LiveConfiguration(
                        in.getLong(PlaylistEntry.LiveConfiguration.keyForField(0), -9223372036854775807L),
                        in.getLong(PlaylistEntry.LiveConfiguration.keyForField(1), -9223372036854775807L),
                        in.getLong(PlaylistEntry.LiveConfiguration.keyForField(2), -9223372036854775807L),
                        in.getFloat(PlaylistEntry.LiveConfiguration.keyForField(3), -3.4028235E38f),
                        in.getFloat(PlaylistEntry.LiveConfiguration.keyForField(4), -3.4028235E38f));
            }
            case 5:
                return new PlaybackException(in);
            case 6: {
                Bundleable.Creator<Rating> g = Rating.CREATOR;
                final String k = Integer.toString(0, 36);
                // The stored rating type selects the concrete reader.
                int t = in.getInt(k, -1);
                // A stored type of 2 goes to StarRating; a missing key reads as -1 and ends in the
                // exception below, as does any value outside 0 to 3.
                if (t == 0) {
                    return (Rating) HeartRating.CREATOR.fromBundle(in);
                } else if (t == 1) {
                    return (Rating) HtmlTemplate.CREATOR.fromBundle(in);
                } else if (t == 2) {
                    return (Rating) StarRating.CREATOR.fromBundle(in);
                } else if (t == 3) {
                    return (Rating) ThumbRating.CREATOR.fromBundle(in);
                } else {
                    throw new IllegalArgumentException("Unknown RatingType: " + t);
                }
            }
            case 7: {
                // The bundle must carry type 3 at field 0, otherwise the argument check fails
                // before any rating is built.
                Assertions.checkArgument(in.getInt(ThumbRating.keyForField(0), -1) == 3);
                // Missing booleans read as false, so a bundle holding only the type gives the
                // no-argument ThumbRating; when field 1 is true, the field 2 value goes to the
                // constructor.
                return in.getBoolean(ThumbRating.keyForField(1), false)
                        ? new ThumbRating(in.getBoolean(ThumbRating.keyForField(2), false))
                        : new ThumbRating();
            }
            case 8: {
                Bundleable.Creator<TracksInfo.TrackGroupInfo> g = TracksInfo.TrackGroupInfo.CREATOR;
                TrackGroup trackGroup = BundleUtil.fromNullableBundle(TrackGroup.CREATOR,
                        in.getBundle(TracksInfo.TrackGroupInfo.keyForField(0)));
                // The track group is required; without it the call ends in a NullPointerException,
                // because the default arrays below are sized from it.
                Objects.requireNonNull(trackGroup);
                int[] storedSupport = in.getIntArray(TracksInfo.TrackGroupInfo.keyForField(1));
                int[] defaultSupport = new int[trackGroup.length];
                // Missing support and selection arrays are replaced by zero-filled ones of the
                // group's length: for three tracks, {0, 0, 0} and {false, false, false}. A missing
                // type reads as -1.
                int[] trackSupport = storedSupport == null ? defaultSupport : storedSupport;
                int type = in.getInt(TracksInfo.TrackGroupInfo.keyForField(2), -1);
                boolean[] storedSelected = in.getBooleanArray(TracksInfo.TrackGroupInfo.keyForField(3));
                boolean[] defaultSelected = new boolean[trackGroup.length];
                boolean[] trackSelected = storedSelected == null ? defaultSelected : storedSelected;
                return new TracksInfo.TrackGroupInfo(trackGroup, trackSupport, type, trackSelected);
            }
            case 11: {
                TrackSelector.Parameters defaults = TrackSelector.Parameters.DEFAULT;
                return new TrackSelector.ParametersBuilder(in, null).build();
            }
            case 12: {
                TrackSelectionOverrides p = TrackSelectionOverrides.EMPTY;
                Bundleable.Creator g = TrackSelectionOverrides.SelectionOverride.CREATOR;
                final String k = Integer.toString(0, 36);
                // The overrides are stored as a parcelable list under key "0", which is
                // Integer.toString(0, 36); each entry is rebuilt with the SelectionOverride
                // creator.
                ArrayList bundles = in.getParcelableArrayList(k);
                com.google.common.collect.a_2 listEmpty = com.google.common.collect.u_2.b;
                List overrides = BundleUtil.fromBundleList(g, bundles, com.google.common.collect.n0_2.e);
                // Keys and values alternate in the array handed to the map factory.
                Object[] keysAndValues = new Object[8];
                int entryCount = 0;
                int index = 0;
                // Each override becomes one pair, with its track group as the key and the override
                // as the value, written in list order.
                while (index < overrides.size()) {
                    TrackSelectionOverrides.SelectionOverride override =
                            (TrackSelectionOverrides.SelectionOverride) overrides.get(index);
                    TrackGroup trackGroup = override.trackGroup;
                    int newCount = entryCount + 1;
                    int required = newCount * 2;
                    // Eight slots hold four pairs; the fifth override needs ten slots, so the
                    // array is copied into a larger one whose length comes from the current length
                    // and the required count.
                    if (required > keysAndValues.length) {
                        keysAndValues = Arrays.copyOf(keysAndValues,
                                com.google.common.collect.s_2.b_2.b(keysAndValues.length, required));
                    }
                    com.google.common.collect.r_2.a(trackGroup, override);
                    int slot = entryCount * 2;
                    keysAndValues[slot] = trackGroup;
                    keysAndValues[slot + 1] = override;
                    index++;
                    entryCount = newCount;
                }
                // Only the first entryCount pairs are passed on as used; later slots of the array
                // may be empty.
                return new TrackSelectionOverrides(o0_2.h(entryCount, keysAndValues));
            }
            case 13:
                // Missing integer fields read as -1, and a missing byte array stays null.
                return new ColorInfo(
                        in.getInt(ColorInfo.keyForField(0), -1),
                        in.getInt(ColorInfo.keyForField(1), -1),
                        in.getInt(ColorInfo.keyForField(2), -1),
                        in.getByteArray(ColorInfo.keyForField(3)));
            // Reached by every kind without its own case, such as 15; missing fields give a 0 by 0
            // size with no rotation and a pixel aspect ratio of 1.
            default: {
                final String k = VideoSize.keyForField(0);
                int width = in.getInt(k, 0);
                int height = in.getInt(VideoSize.keyForField(1), 0);
                int rotation = in.getInt(VideoSize.keyForField(2), 0);
                float pixelAspectRatio = in.getFloat(VideoSize.keyForField(3), 1.0f);
                return new VideoSize(width, height, rotation, pixelAspectRatio);
            }
        }
    }

    public Extractor[] createExtractors() {
        return new Extractor[] { new ContainerExtractor() };
    }

    @Override
    public void invoke() {
        // Performs no work; callers get a no-op action.
        Action0 emptyAction = Actions.EMPTY_ACTION;
    }

    /**
     * Treats the value as a player listener and calls onEvent; a value of any other type throws
     * ClassCastException.
     */
    @Override
    public void invoke(Object value) {
        ((MediaPlayer.Listener) value).onEvent();
    }

    @Override
    public boolean test(Object candidate) {
        // Because of the cast, a non-Boolean candidate throws ClassCastException before m is
        // reached.
        return BannerModuleInterface.m((Boolean) candidate);
    }

    @Override
    public Object parse(JsonReader in) throws IOException {
        // Kind 16 reads one element; every other kind reads a frame.
        switch (kind) {
            case 16:
                return JsonTransform.parseElement(in);
            default:
                return JsonTransform.parseFrame(in);
        }
    }

    @Override
    public void configure(Provider builder) {
        // Has no effect on the builder.
        Deferred.Handler<Object> handler = ReportHandlers.HANDLER;
    }

    // Accepts COMM and MLLT frames, and in major version 2 also their three-letter ids.
    @Override
    public boolean evaluate(int n, int b0, int b1, int b2, int b3) {
        TagDecoder.FramePredicate g = AudioExtractor.REQUIRED_FRAMES_PREDICATE;
        // With n equal to 2 the fourth byte is not checked, so any b3 passes once the first three
        // bytes match; for any other n, b3 must match as well.
        return b0 == 67 && b1 == 79 && b2 == 77 && (b3 == 77 || n == 2)
                || b0 == 77 && b1 == 76 && b2 == 76 && (b3 == 84 || n == 2);
    }
}
