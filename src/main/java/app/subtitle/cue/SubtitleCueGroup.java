/*
 * Holds subtitle cue data in final fields: an origin, a list of segments, settings and text, each
 * set once by the constructor. The nested Builder keeps the same four fields in mutable form,
 * starting with empty text, an empty segment list and null origin and settings.
 */
package app.subtitle.cue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SubtitleCueGroup {

    /** A builder for {@link SubtitleCueGroup} instances. */
    public static final class Builder {


        public CueOrigin origin;
        public List<CueSegment> segments;
        public CueSettings settings;
        public String text;

        public Builder() {
            text = "";
            segments = new ArrayList<>();
            origin = null;
            settings = null;
        }
    }

    public final CueOrigin origin;

    public final List<CueSegment> segments;

    public final CueSettings settings;

    public final String text;

    public static final int DEFAULT_FLAGS;

    /**
     * The segments list is stored as given, so later changes to it by the caller show through this
     * group.
     */
    public SubtitleCueGroup(
            CueOrigin origin,
            List<CueSegment> segments,
            CueSettings settings,
            String text){
        this.origin = origin;
        this.segments = segments;
        this.settings = settings;
        this.text = text;
    }

    static {
        DEFAULT_FLAGS = 0;
        Collections.unmodifiableList(new ArrayList<>());
    }

}
