/*
 * Turns a callback that pushes values into a backpressured flow. The subscriber gets a
 * BufferedEmitter as its subscription, and the source action then runs with that same emitter. The
 * action's onNext, onError and onComplete calls queue values or mark the end, while the
 * subscriber's requests add demand. Both sides call drain, which hands queued values downstream up
 * to the requested amount and sends the terminal signal once the queue is empty.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Action1;
import com.smaato.sdk.core.flow.Emitter;
import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.FlowPlugins;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class CreateFlow<T> extends Flow<T> {
    public final Action1<Emitter<? super T>> source;

    public CreateFlow(Action1<Emitter<? super T>> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        BufferedEmitter<? super T> emitter = new BufferedEmitter<>(subscriber);
        subscriber.onSubscribe(emitter);
        // A throw from the source action goes straight to the subscriber's onError rather than
        // through the emitter's queue.
        try {
            source.invoke(emitter);
        } catch (Throwable throwable) {
            android.support.v4.media.b_2.h(throwable);
            subscriber.onError(throwable);
        }
    }

    /**
     * A buffering Emitter implementation that works with any number of outstanding request amount.
     * @param <T> the value type
     */
    public static class BufferedEmitter<T> implements Emitter<T>, Subscription {

        public final Subscriber<T> downstream;
        public final Queue<T> queue = new ConcurrentLinkedQueue<>();
        public final AtomicInteger wip = new AtomicInteger();
        public final AtomicLong requested = new AtomicLong();

        public volatile boolean cancelled;
        public volatile boolean done;

        public volatile Throwable error;

        public BufferedEmitter(Subscriber<T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onNext(T value) {
            if (cancelled || done) {
                return;
            }
            queue.offer(value);
            drain();
        }

        @Override
        public void onError(Throwable t) {
            if (cancelled || done) {
                FlowPlugins.onError(t);
                return;
            }
            // error is written before the volatile done flag, so a drain that sees done also sees
            // the error.
            error = t;
            done = true;
            drain();
        }

        @Override
        public void onComplete() {
            if (cancelled || done) {
                return;
            }
            done = true;
            drain();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validateRequest(downstream, n)) {
                SubscriptionHelper.addRequested(requested, n);
                drain();
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        public final void drain() {
            // wip counts drain calls; only the caller that raised it from zero runs the loop, and
            // calls made meanwhile are picked up through the missed count instead of emitting
            // concurrently.
            if (wip.getAndIncrement() != 0) {
                return;
            }

            int missed = 1;
            for (;;) {
                long r = requested.get();
                long emitted = 0L;
                // Emits at most the demand read at the top of the pass: with requested 2 and 3
                // queued it sends two, produced brings requested to 0, and the third waits for
                // another request.
                while (emitted != r && !cancelled && !queue.isEmpty()) {
                    downstream.onNext(queue.poll());
                    ++emitted;
                }
                SubscriptionHelper.produced(requested, emitted);

                if (cancelled) {
                    return;
                }
                // The terminal signal waits until every queued value has been delivered, so a
                // finished emitter with a backlog still honours demand first.
                if (queue.isEmpty() && done) {
                    if (error != null) {
                        downstream.onError(error);
                    } else {
                        downstream.onComplete();
                    }
                    return;
                }

                missed = wip.addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }
    }
}
