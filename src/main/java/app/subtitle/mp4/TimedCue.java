/*
 * Holds a c9.a_2 cue together with its startTime and endTime, all final.
 */
package app.subtitle.mp4;

public final class TimedCue {

    public final c9.a_2 cue;
    public final long startTime;
    public final long endTime;

    public TimedCue(c9.a_2 cue, long startTime, long endTime) {
        this.cue = cue;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
