/*
 * Emits array elements in order under downstream backpressure, then completes. ArraySubscription
 * keeps the next index between requests. A work counter lets one caller run the emission loop,
 * while requests that arrive concurrently or reentrantly only add another pass. A null element
 * ends the sequence with a NullPointerException naming its index.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

import java.util.concurrent.atomic.AtomicInteger;

import static app.flow.ops.SubscriptionHelper.validateRequest;

public class FlowFromArray<T> extends Flow<T> {

    public final T[] items;

    public FlowFromArray(T[] items) {
        this.items = items;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        s.onSubscribe(new ArraySubscription<>(s, items));
    }

    public static class ArraySubscription<T> implements Subscription {

        public final Subscriber<? super T> downstream;
        public final T[] items;

        /**
         * Next element to emit, written back only when a pass stops short of the end.
         */
        public volatile int index;

        /**
         * Nonzero while a request is running the loop. Extra increments from requests arriving
         * meanwhile make the loop run again.
         */
        public final AtomicInteger workCount = new AtomicInteger();

        public volatile boolean cancelled;

        public ArraySubscription(Subscriber<? super T> downstream, T[] items) {
            this.downstream = downstream;
            this.items = items;
        }

        @Override
        public void request(long n) {
            if (!validateRequest(downstream, n)) {
                return;
            }

            if (workCount.getAndIncrement() != 0) {
                return;
            }

            // Each pass can emit up to the n of the request that entered the loop; demand from
            // requests that only incremented workCount is not added to it. Example: five elements
            // and request(2) emit indexes 0 and 1, store 2, and leave with workCount back at zero.
            int missed = 1;
            do {
                int idx = index;
                T[] array = items;
                int length = array.length;
                long e = 0;

                while (e != n && idx != length && !cancelled) {
                    T item = array[idx];
                    if (item == null) {
                        downstream.onError(new NullPointerException("The element at index " + idx + " is null"));
                        return;
                    }
                    downstream.onNext(item);
                    e++;
                    idx++;
                }

                // Completion is sent as soon as the last element goes out, without waiting for
                // another request.
                if (idx == length && !cancelled) {
                    downstream.onComplete();
                    return;
                }

                index = idx;
                // Subtracting the passes already handled leaves zero unless another request
                // arrived during this pass.
                missed = workCount.addAndGet(-missed);
            } while (missed != 0L);

        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

}
