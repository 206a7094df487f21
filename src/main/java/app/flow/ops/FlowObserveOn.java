/*
 * Moves downstream delivery onto an Executor. ObserveOnSubscriber queues each source item and
 * submits a drain task for every item and for the first terminal signal. A task that finds another
 * drain running only bumps the wip counter, so the running drain loops again. Drain sends queued
 * items up to the outstanding request. When the emitted count equals demand and the queue is
 * empty, it sends onError if an error was stored, or onComplete otherwise. Requests are counted
 * and forwarded to the source unchanged.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.Publisher;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import static app.flow.ops.SubscriptionHelper.addRequested;
import static app.flow.ops.SubscriptionHelper.cancelUpstream;
import static app.flow.ops.SubscriptionHelper.produced;
import static app.flow.ops.SubscriptionHelper.setOnce;

public class FlowObserveOn<T> extends Flow<T> {

    public final Publisher<T> source;

    public final Executor executor;

    public FlowObserveOn(Publisher<T> source, Executor executor) {
        this.source = source;
        this.executor = executor;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new ObserveOnSubscriber<>(s, executor));
    }

    public static class ObserveOnSubscriber<T> implements
            Subscriber<T>, Subscription {

        public final Subscriber<? super T> downstream;

        public final Executor executor;

        public final AtomicReference<Subscription> upstream = new AtomicReference<>();

        /**
         * Holds items between the source's thread and the executor's; ConcurrentLinkedQueue allows
         * offer and poll from different threads.
         */
        public final Queue<T> queue = new ConcurrentLinkedQueue<>();

        /**
         * Counts drain tasks; only the task that raises it from zero runs the loop.
         */
        public final AtomicInteger wip = new AtomicInteger();

        public final AtomicLong requested = new AtomicLong();

        /**
         * Lets only the first terminal signal store an error or schedule a drain.
         */
        public final AtomicInteger terminalWip = new AtomicInteger();

        public volatile Throwable error;

        public ObserveOnSubscriber(Subscriber<? super T> downstream, Executor executor) {
            this.downstream = downstream;
            this.executor = executor;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            if (setOnce(upstream, subscription)) {
                downstream.onSubscribe(this);
            }
        }

        /**
         * Every call submits a new task. The task itself decides whether to drain or just leave a
         * mark for the drain already running.
         */
        public final void schedule() {
            executor.execute(() -> {
                if (wip.getAndIncrement() != 0) {
                    return;
                }

                // missed starts at one to account for this task's own increment.
                int missed = 1;
                do {
                    long e = 0;
                    long r = requested.get();

                    // Emits while demand remains; a null poll means the queue is empty for now.
                    while (r != e) {
                        T value = queue.poll();
                        if (value == null) {
                            break;
                        }
                        downstream.onNext(value);
                        e++;
                    }

                    // Demand is read again before terminating, so a drain that has just used up
                    // demand does not terminate if more was requested meanwhile. Example: 2
                    // requested, 2 emitted, the re-read still gives 2 and the queue is empty, so
                    // the terminal signal is sent.
                    if (r == e) {
                        r = requested.get();
                        if (r == e) {
                            if (queue.isEmpty()) {
                                // A stored error wins; without one, the drain completes.
                                Throwable error = this.error;
                                if (error != null) {
                                    downstream.onError(error);
                                } else {
                                    downstream.onComplete();
                                }
                                return;
                            }
                        }
                    }

                    // Demand is lowered only by what this pass emitted.
                    if (e != 0) {
                        produced(requested, e);
                    }

                    // Subtracting the tasks already handled leaves zero unless another task was
                    // scheduled during this pass.
                    missed = wip.addAndGet(-missed);
                } while (missed != 0);

            });
        }

        @Override
        public void onNext(T item) {
            // Queueing happens on the source's thread; emission happens on the executor.
            if (queue.offer(item)) {
                schedule();
            }
        }

        @Override
        public void onError(Throwable t) {
            if (terminalWip.getAndIncrement() == 0) {
                // The error is stored before scheduling so the drain task can read it.
                error = t;
                schedule();
            }
        }

        @Override
        public void onComplete() {
            if (terminalWip.getAndIncrement() == 0) {
                schedule();
            }
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validateRequest(downstream, n)) {
                addRequested(requested, n);
                upstream.get().request(n);
            }
        }

        @Override
        public void cancel() {
            // Only the source is cancelled; items already queued are not cleared here.
            cancelUpstream(upstream);
        }

    }
}
