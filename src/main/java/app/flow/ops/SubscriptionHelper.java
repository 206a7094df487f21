package app.flow.ops;

import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import util.TextUtil;

/**
 * Common methods for operating on Subscriptions via AtomicReferences.
 */
public abstract class SubscriptionHelper {
    /**
     * An empty Subscription instance that ignores cancellation and rejects non-positive requests.
     */
    public static final Subscription EMPTY = new Subscription() {
        @Override
        public void request(long n) {
            if (n <= 0) {
                throw new IllegalArgumentException("§3.9 violated: request amount is negative [" + n + "]");
            }
        }

        @Override
        public void cancel() {

        }
    };

    /**
     * A cancelled Subscription instance that ignores requests and cancellation.
     */
    public static final Subscription CANCELLED = new Subscription() {
        @Override
        public void request(long n) {

        }

        @Override
        public void cancel() {

        }
    };

    /**
     * Cancels the source and sets it to {@link #CANCELLED} if not already cancelled.
     */
    public static void cancelUpstream(AtomicReference<Subscription> source) {
        // The plain read skips the write when already cancelled; getAndSet lets only one caller
        // cancel the real subscription, and null means none was set yet.
        Subscription s = source.get();
        if (SubscriptionHelper.CANCELLED != s) {
            s = source.getAndSet(SubscriptionHelper.CANCELLED);
            if (s != SubscriptionHelper.CANCELLED && s != null) {
                s.cancel();
            }
        }
    }

    /**
     * Emits the onError signal with a different Subscription registered.
     * @param subscriber the target of the exception propagation
     * @param t the exception
     */
    public static void signalError(Subscriber<?> subscriber, Throwable t) {
        // onSubscribe must come before onError, so an empty subscription is handed over first.
        subscriber.onSubscribe(SubscriptionHelper.EMPTY);
        subscriber.onError(t);
    }

    /**
     * Adjusts the value according to how much got emitted to the downstream.
     */
    public static void produced(AtomicLong requested, long emitted) {
        long r;
        long next;
        for (;;) {
            // Long.MAX_VALUE means unbounded demand and is never decremented; otherwise 5
            // requested and 2 emitted leaves 3, and going below zero throws.
            r = requested.get();
            if (r == Long.MAX_VALUE) {
                return;
            }
            next = r - emitted;
            if (next < 0) {
                throw new IllegalStateException(TextUtil.concat("More produced than requested: ", next));
            }
            if (requested.compareAndSet(r, next)) {
                break;
            }
        }
    }

    /**
     * Adds the given amount to the requested field, clamps to Long.MAX_VALUE.
     */
    public static void addRequested(AtomicLong requested, long n) {
        long r;
        long next;
        for (;;) {
            r = requested.get();
            if (r == Long.MAX_VALUE) {
                break;
            }
            // A sum that overflows goes negative and is clamped: Long.MAX_VALUE - 1 plus 5 becomes
            // Long.MAX_VALUE, i.e. unbounded.
            next = r + n;
            if (next < 0) {
                next = Long.MAX_VALUE;
            }
            if (requested.compareAndSet(r, next)) {
                break;
            }
        }
    }

    /**
     * The first subscription stored wins; any later one is cancelled at once and false is
     * returned.
     */
    public static boolean setOnce(AtomicReference<Subscription> requested, Subscription subscription) {
        if (!requested.compareAndSet(null, subscription)) {
            subscription.cancel();
            return false;
        }
        return true;
    }

    /**
     * Reports non-positive amounts to the subscriber as an error instead of throwing, and returns
     * false so the caller skips the request.
     */
    public static boolean validateRequest(Subscriber<?> subscriber, long n) {
        if (n <= 0) {
            subscriber.onError(new IllegalArgumentException("§3.9 violated: request amount is negative [" + n + "]"));
            return false;
        }
        return true;
    }
}
