/*
 * Supplies a new SystemClock2 from get() on every call, with one shared provider kept in the
 * holder.
 */
package app.clock;

public final class ClockProvider implements hi.a_2 {
    @Override
    public Object get() {
        return new SystemClock2();
    }

    public static final class ClockProviderHolder {

        public static final ClockProvider INSTANCE = new ClockProvider();
    }
}
