/*
 * Passes on each value from the source only the first time its selected key appears, and forwards
 * subscription, error and completion unchanged.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.Function1;
import com.smaato.sdk.core.flow.Publisher;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

import java.util.HashSet;
import java.util.Set;

/**
 * Filters out elements that have been seen before via a selected key.
 * @param <T> the value type
 * @param <K> the key type
 */
public class DistinctFlow<T, K> extends Flow<T> {

    public final Publisher<T> source;

    public final Function1<? super T, K> keySelector;

    public DistinctFlow(Publisher<T> source, Function1<? super T, K> keySelector) {
        this.source = source;
        this.keySelector = keySelector;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(new DistinctSubscriber<>(subscriber, keySelector));
    }

    public static class DistinctSubscriber<T, K> implements Subscriber<T> {
        public final Subscriber<? super T> downstream;

        /**
         * Keys seen so far; the set grows for the life of the subscription, and key equality
         * follows the key type's equals and hashCode as HashSet uses them.
         */
        public final Set<K> seen = new HashSet<>();

        public final Function1<? super T, K> keySelector;

        public DistinctSubscriber(Subscriber<? super T> downstream, Function1<? super T, K> keySelector) {
            this.downstream = downstream;
            this.keySelector = keySelector;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            downstream.onSubscribe(subscription);
        }

        @Override
        public void onNext(T value) {
            boolean drop;
            try {
                K k = keySelector.apply(value);
                // Set.add returns true only for a key not yet in the set, so true here means the
                // value is new and is forwarded; keys a, b, a let the first two values through.
                drop = seen.add(k);
            } catch (Throwable throwable) {
                android.support.v4.media.b_2.h(throwable);
                downstream.onError(throwable);
                return;
            }

            if (drop) {
                downstream.onNext(value);
            }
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
