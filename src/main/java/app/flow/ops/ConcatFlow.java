/*
 * Plays a fixed array of publishers one after another to a single subscriber, moving on only when
 * the current one completes. The subscriber gets a ConcatSubscriber as its subscription. One
 * ConcatSubscriber subscribes to every source in turn, so downstream demand kept in requested
 * carries over from source to source. The first error ends the whole sequence.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.FlowPlugins;
import com.smaato.sdk.core.flow.Publisher;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class ConcatFlow<T> extends Flow<T> {

    public final Publisher<? extends T>[] sources;

    public ConcatFlow(Publisher<? extends T>[] sources) {
        this.sources = sources;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        ConcatSubscriber<T> parent = new ConcatSubscriber<>(subscriber, sources);
        subscriber.onSubscribe(parent);
        // Completion is what triggers subscribing to the source at index, so this first call
        // starts source 0; with an empty array it completes the subscriber at once.
        parent.onComplete();
    }

    public static class ConcatSubscriber<T> implements Subscriber<T>, Subscription {

        public final Subscriber<? super T> downstream;

        public final Publisher<? extends T>[] sources;

        /**
         * Starts as EMPTY rather than null so a request arriving before any source has subscribed
         * can still be forwarded; EMPTY only checks that the amount is positive.
         */
        public final AtomicReference<Subscription> current = new AtomicReference<>(SubscriptionHelper.EMPTY);

        public final AtomicInteger wip = new AtomicInteger();

        /**
         * Unfulfilled downstream demand, lowered by one per forwarded item, so each new source is
         * asked only for what is left: request 5, source 0 emits 3 and completes, source 1 then
         * gets request(2).
         */
        public final AtomicLong requested = new AtomicLong();

        public volatile boolean disposed;

        public volatile int index;

        public volatile boolean terminated;

        public ConcatSubscriber(Subscriber<? super T> downstream, Publisher<? extends T>[] sources) {
            this.downstream = downstream;
            this.sources = sources;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            Subscription c = current.get();
            if (SubscriptionHelper.EMPTY != c) {
                c.cancel();
            }

            if (current.compareAndSet(c, subscription)) {
                if (requested.get() > 0) {
                    subscription.request(requested.get());
                }
            }
        }

        @Override
        public void onNext(T t) {
            if (disposed || terminated) {
                return;
            }

            downstream.onNext(t);

            SubscriptionHelper.produced(requested, 1L);
        }

        @Override
        public void onError(Throwable t) {
            if (disposed || terminated) {
                FlowPlugins.onError(t);
                return;
            }
            downstream.onError(t);
            terminated = true;
        }

        @Override
        public void onComplete() {
            if (disposed || terminated) {
                return;
            }

            // Only the caller that raised wip from zero runs the loop; a source that completes
            // synchronously inside subscribe re-enters here, bumps wip and returns, and the outer
            // loop then moves to the next source instead of recursing.
            if (wip.getAndIncrement() != 0) {
                return;
            }

            int missed = 1;
            for (;;) {
                int i = index;
                Publisher<? extends T>[] s = sources;

                if (i == s.length) {
                    downstream.onComplete();
                    return;
                }

                s[i].subscribe(this);

                index = i + 1;
                missed = wip.addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validateRequest(downstream, n)) {
                SubscriptionHelper.addRequested(requested, n);
                current.get().request(n);
            }
        }

        @Override
        public void cancel() {
            SubscriptionHelper.cancelUpstream(current);
            disposed = true;
        }
    }
}
