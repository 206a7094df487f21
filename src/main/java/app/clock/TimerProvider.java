/*
 * Returns a new Timer2 from get() on every call, with one shared provider kept in the holder.
 */
package app.clock;

public final class TimerProvider implements hi.a_2 {
    @Override
    public Object get() {
        return new Timer2();
    }

    public static final class TimerProviderHolder {
        public static final TimerProvider INSTANCE = new TimerProvider();
    }
}
