/*
 * Forwards only the source values for which the predicate returns true. When the predicate throws,
 * the source is cancelled and the downstream gets that exception. The source subscription is
 * handed to the downstream unchanged, so downstream requests reach the source directly.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.Predicate1;
import com.smaato.sdk.core.flow.Publisher;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

public class FilterFlow<T> extends Flow<T> {

    public final Publisher<T> source;

    public final Predicate1<? super T> predicate;

    public FilterFlow(Publisher<T> source, Predicate1<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(new FilterSubscriber<>(subscriber, predicate));
    }

    public static class FilterSubscriber<T, K> implements Subscriber<T> {
        public final Subscriber<? super T> downstream;

        public final Predicate1<? super T> predicate;

        /**
         * Kept so that a failing predicate can cancel the source.
         */
        private Subscription upstream;

        /**
         * Set on the first terminal event of any kind; after that, items and terminal signals are
         * ignored.
         */
        private boolean done;

        public FilterSubscriber(Subscriber<? super T> downstream, Predicate1<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            upstream = subscription;
            downstream.onSubscribe(subscription);
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }
            boolean b;
            try {
                b = predicate.test(value);
            } catch (Throwable throwable) {
                android.support.v4.media.b_2.h(throwable);
                // Marked done before cancelling, so anything the source sends after the cancel is
                // ignored.
                done = true;
                upstream.cancel();
                downstream.onError(throwable);
                return;
            }

            // A rejected value is dropped without asking the source for a replacement, so the
            // downstream may receive fewer items than it requested.
            if (b) {
                downstream.onNext(value);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            downstream.onComplete();
        }
    }
}
