/*
 * Subtitle with a single event time of 0: every cue applies to any timeUs of 0 or more, and none
 * applies before that. a returns index 0 for negative times and -1 otherwise, and d reports one
 * event.
 */
package app.subtitle.mp4;

import java.util.Collections;
import java.util.List;

public final class Mp4WebvttSubtitle implements c9.f_2 {
    public final List<c9.a_2> cues;

    public Mp4WebvttSubtitle(List<c9.a_2> list) {
        this.cues = Collections.unmodifiableList(list);
    }

    @Override
    public int a(long timeUs) {
        return timeUs < 0L ? 0 : -1;
    }

    @Override
    public long b(int index) {
        p9.a_2.b(index == 0);
        return 0L;
    }

    @Override
    public List<c9.a_2> c(long timeUs) {
        return timeUs >= 0L ? this.cues : Collections.emptyList();
    }

    @Override
    public int d() {
        return 1;
    }
}
