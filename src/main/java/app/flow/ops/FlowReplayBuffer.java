/*
 * Lets each subscriber see values already received, then whatever the source sends next. The
 * buffer, done flag and error live on the Flow itself, so every ReplaySubscriber created for this
 * instance shares them. Each new subscriber also subscribes to the source again. On subscription
 * it first gets the buffered values, then the stored terminal signal if the flow has already
 * ended.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.Publisher;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Replays all values or up to a given {@code capacity}.
 */
public class FlowReplayBuffer<T> extends Flow<T> {

    public final Publisher<T> source;

    public final long capacity;

    /**
     * Shared by all subscribers of this instance; the oldest values are evicted first.
     */
    public final Queue<T> buffer;

    public volatile boolean done;

    public volatile Throwable error;

    public FlowReplayBuffer(Publisher<T> source, long capacity) {
        this.source = source;
        this.capacity = capacity;
        this.buffer = new ConcurrentLinkedQueue<>();
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new ReplaySubscriber(s));
    }

    /**
     * Declared as a non-static inner class so it reads and writes the enclosing flow's buffer,
     * done and error.
     */
    public class ReplaySubscriber implements Subscriber<T> {

        public final Subscriber<? super T> downstream;

        public ReplaySubscriber(Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            // Replay happens inside onSubscribe, right after the source subscription is passed
            // through, without waiting for downstream requests.
            downstream.onSubscribe(subscription);
            for (T value : buffer) {
                downstream.onNext(value);
            }
            // A subscriber arriving after the end gets the stored terminal signal after the
            // replayed values.
            if (done) {
                Throwable error = FlowReplayBuffer.this.error;
                if (error != null) {
                    downstream.onError(error);
                } else {
                    downstream.onComplete();
                }
            }
        }

        @Override
        public void onNext(T item) {
            if (done) {
                return;
            }

            boolean added;

            try {
                // At capacity the oldest value is removed before the new one is added. Example:
                // capacity 2 holding a and b, and c arrives, so a is removed, leaving b and c.
                // With capacity zero, remove finds an empty queue and throws
                // NoSuchElementException, which the catch sends downstream as onError.
                if (buffer.size() >= capacity) {
                    buffer.remove();
                }
                added = buffer.offer(item);
            } catch (Throwable t) {
                android.support.v4.media.b_2.h(t);
                downstream.onError(t);
                return;
            }

            // Only values that made it into the buffer are forwarded.
            if (added) {
                downstream.onNext(item);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                return;
            }
            downstream.onError(t);
            // Recording the end lets later subscribers replay this error, and the check above
            // turns later signals into no-ops.
            done = true;
            error = t;
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            downstream.onComplete();
            done = true;
        }
    }
}
