/*
 * Keeps the most recent values up to capacity and replays them to each new subscriber, then relays
 * live values to the subscribers registered at that moment. A subscriber arriving after
 * termination gets the buffered values followed by the stored error or completion. Requests are
 * only checked for being positive, so values are pushed regardless of demand.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.FlowPlugins;
import com.smaato.sdk.core.flow.Subject;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;
import com.smaato.sdk.core.util.Optional;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A Subject that buffers up to capacity of the latest source values and replays them to new subscribers.
 * @param <T> the value type
 */
public class ReplaySubject<T> extends Subject<T> {
    public Queue<ReplaySubscription<? super T>> subscribers = new ConcurrentLinkedQueue<>();

    /**
     * Oldest value at the head; onNext evicts from the head once the size reaches capacity.
     */
    public final Queue<T> buffer = new ConcurrentLinkedQueue<>();

    public final int capacity;

    public volatile boolean done;

    public volatile Throwable error;

    public volatile T value;

    @Override
    public void onComplete() {
        if (done) {
            return;
        }

        for (ReplaySubscription<? super T> subscription : subscribers) {
            subscription.subscriber.onComplete();
        }

        subscribers.clear();

        done = true;
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            return;
        }

        if (error != null) {
            FlowPlugins.onError(t);
            return;
        }

        error = t;
        for (ReplaySubscription<? super T> subscription : subscribers) {
            subscription.subscriber.onError(t);
        }

        subscribers.clear();

        done = true;
    }

    @Override
    public void onNext(T value) {
        // Locked with subscribeActual, so a new subscriber gets each value from the buffer or live.
        synchronized (this) {
            if (done) {
                return;
            }

            try {
                // Evicts before adding, so with capacity 2 the values a, b, c leave b and c in the
                // buffer; with capacity zero or less, remove on the empty queue throws
                // NoSuchElementException, which the catch below routes to onError.
                if (buffer.size() >= capacity) {
                    buffer.remove();
                }

                if (!buffer.offer(value)) {
                    return;
                }
            } catch (Throwable ex) {
                android.support.v4.media.b_2.h(ex);
                onError(ex);
                return;
            }

            // value is updated only for values that made it into the buffer, so lastValue matches
            // the newest buffered value.
            this.value = value;
            for (ReplaySubscription<? super T> subscription : subscribers) {
                subscription.subscriber.onNext(value);
            }
        }
    }

    public ReplaySubject(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        ReplaySubscription<T> ps = new ReplaySubscription<>(subscriber);
        subscriber.onSubscribe(ps);

        synchronized (this) {
            try {
                // Buffered values come first and the terminal signal after them, so a late
                // subscriber sees the same sequence an early one saw, minus anything evicted.
                for (T value : buffer) {
                    ps.subscriber.onNext(value);
                }

                if (done) {
                    if (error != null) {
                        ps.subscriber.onError(error);
                    } else {
                        ps.subscriber.onComplete();
                    }
                } else {
                    subscribers.add(ps);
                }
            } catch (Throwable ex) {
                android.support.v4.media.b_2.h(ex);
                subscriber.onError(ex);
            }
        }
    }

    public static class ReplaySubscription<T> implements Subscription {

        public final Subscriber<? super T> subscriber;

        public ReplaySubscription(Subscriber<? super T> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void request(long n) {
            SubscriptionHelper.validateRequest(subscriber, n);
        }

        @Override
        public void cancel() {

        }
    }

    @Override
    public Optional<T> lastValue() {
        return Optional.of(value);
    }
}
