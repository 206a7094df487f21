/*
 * Emits the elements of an Iterable in order under downstream backpressure. subscribeActual
 * obtains the iterator and checks for a first element before handing out a real subscription.
 * Failures there, and an empty iterable, are reported through the shared EMPTY subscription
 * followed by onError or onComplete. IterableSubscription then pulls from that single iterator
 * under a work counter. It ends with onComplete after the last element, or with onError when next
 * throws or returns null.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import static app.flow.ops.SubscriptionHelper.validateRequest;

public class FlowFromIterable<T> extends Flow<T> {

    public final Iterable<T> iterable;

    public FlowFromIterable(Iterable<T> iterable) {
        this.iterable = iterable;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        Iterator<T> it;

        try {
            it = iterable.iterator();
        } catch (Throwable t) {
            android.support.v4.media.b_2.h(t);
            // onSubscribe must come before any other signal, so an EMPTY subscription is handed
            // over first.
            s.onSubscribe(SubscriptionHelper.EMPTY);
            s.onError(t);
            return;
        }

        boolean hasNext;

        try {
            hasNext = it.hasNext();
        } catch (Throwable t) {
            android.support.v4.media.b_2.h(t);
            s.onSubscribe(SubscriptionHelper.EMPTY);
            s.onError(t);
            return;
        }

        // An empty iterable completes without waiting for a request.
        if (!hasNext) {
            s.onSubscribe(SubscriptionHelper.EMPTY);
            s.onComplete();
            return;
        }

        // The iterator has already returned true from hasNext, so the subscription starts with at
        // least one element.
        s.onSubscribe(new IterableSubscription<>(s, it));
    }

    public static class IterableSubscription<T> implements Subscription {

        public final Subscriber<? super T> downstream;

        public final Iterator<T> iterator;

        public final AtomicInteger workCount = new AtomicInteger();

        public volatile boolean cancelled;

        public IterableSubscription(Subscriber<? super T> downstream, Iterator<T> iterator) {
            this.downstream = downstream;
            this.iterator = iterator;
        }

        @Override
        public void request(long n) {
            if (!validateRequest(downstream, n)) {
                return;
            }

            // Only the caller that raises the counter from zero emits; the others just mark a pass
            // for it.
            if (workCount.getAndIncrement() != 0) {
                return;
            }

            int missed = 1;
            do {

                long e = 0;

                // Each pass emits at most n items, where n belongs to the request that entered the
                // loop.
                while (e != n && !cancelled && iterator.hasNext()) {

                    T item;

                    try {
                        item = iterator.next();
                    } catch (Throwable t) {
                        android.support.v4.media.b_2.h(t);
                        downstream.onError(t);
                        return;
                    }
                    // A null element ends the sequence with an error instead of reaching onNext.
                    if (item == null) {
                        downstream.onError(new NullPointerException("Iterator.next() returned a null value."));
                        return;
                    }
                    downstream.onNext(item);
                    e++;
                }

                // Completion follows the last element immediately; once cancelled, nothing further
                // is signalled.
                if (!cancelled && !iterator.hasNext()) {
                    downstream.onComplete();
                    return;
                }

                // Zero means no request arrived during the pass, and the loop exits.
                missed = workCount.addAndGet(-missed);
            } while (missed != 0L);

        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
