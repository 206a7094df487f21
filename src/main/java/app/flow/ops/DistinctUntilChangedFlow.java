/*
 * Drops a value when its selected key is the same object as the key of the value just before it,
 * forwarding everything else and passing subscription, error and completion straight through.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.Function1;
import com.smaato.sdk.core.flow.Publisher;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

public class DistinctUntilChangedFlow<T, K> extends Flow<T> {

    public final Publisher<T> source;

    public final Function1<? super T, K> keySelector;

    public DistinctUntilChangedFlow(Publisher<T> source, Function1<? super T, K> keySelector) {
        this.source = source;
        this.keySelector = keySelector;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(new DistinctUntilChangedSubscriber<>(subscriber, keySelector));
    }

    public static class DistinctUntilChangedSubscriber<T, K> implements Subscriber<T> {
        public final Subscriber<? super T> downstream;

        public final Function1<? super T, K> keySelector;

        /**
         * Key of the most recent value, updated for every value whether or not that value was
         * forwarded.
         */
        public volatile K lastKey;

        public DistinctUntilChangedSubscriber(Subscriber<? super T> downstream, Function1<? super T, K> keySelector) {
            this.downstream = downstream;
            this.keySelector = keySelector;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            downstream.onSubscribe(subscription);
        }

        @Override
        public void onNext(T value) {
            K k;
            try {
                k = keySelector.apply(value);
            } catch (Throwable throwable) {
                android.support.v4.media.b_2.h(throwable);
                downstream.onError(throwable);
                return;
            }

            // Uses reference comparison, not equals, so keys that are equal but distinct objects
            // count as a change; keys a, a, b, a using one shared instance of a pass the first,
            // third and fourth values.
            if (lastKey != k) {
                downstream.onNext(value);
            }
            lastKey = k;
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
