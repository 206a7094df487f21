/*
 * Reports the current wall-clock time in milliseconds through System.currentTimeMillis().
 */
package app.clock;

public class SystemClock2 implements Clock {

    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
