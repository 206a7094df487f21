/*
 * Inserts a fixed value ahead of the source's first item. StartWithSubscriber forwards every
 * signal, and on the first onNext it sends the stored value before the item. If the source
 * completes or fails without emitting anything, the value is never sent.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.Publisher;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

public class FlowStartWith<T> extends Flow<T> {

    public final Publisher<T> source;

    public final T value;

    public FlowStartWith(Publisher<T> source, T value) {
        this.source = source;
        this.value = value;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new StartWithSubscriber<>(s, value));
    }

    public static class StartWithSubscriber<T, U> implements Subscriber<T> {

        public final Subscriber<? super T> downstream;

        public final T value;

        public volatile boolean valueSent;

        public StartWithSubscriber(Subscriber<? super T> downstream, T value) {
            this.downstream = downstream;
            this.value = value;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            // The source subscription is passed through, so downstream requests reach the source
            // unchanged.
            downstream.onSubscribe(subscription);
        }

        @Override
        public void onNext(T item) {
            // valueSent is set after the extra value goes out, so later items go straight through.
            if (!valueSent) {
                downstream.onNext(value);
                valueSent = true;
            }
            downstream.onNext(item);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

    }
}
