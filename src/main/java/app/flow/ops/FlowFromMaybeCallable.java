/*
 * Defers a Callable until the subscriber requests, then emits the result if it is non-null and
 * completes in either case. A thrown exception goes to onError instead of completion. cancel has
 * no effect.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

import java.util.concurrent.Callable;

import static app.flow.ops.SubscriptionHelper.validateRequest;

/**
 * Executes the {@link Callable} and emits its resulting single value if any
 * or completes if the value is null.
 */
public class FlowFromMaybeCallable<T> extends Flow<T> {

    public final Callable<? extends T> callable;

    public FlowFromMaybeCallable(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        s.onSubscribe(new MaybeCallableSubscription<>(s, callable));
    }

    public static class MaybeCallableSubscription<T> implements Subscription {

        public final Subscriber<? super T> downstream;

        public final Callable<? extends T> callable;

        public MaybeCallableSubscription(Subscriber<? super T> downstream, Callable<? extends T> callable) {
            this.downstream = downstream;
            this.callable = callable;
        }

        @Override
        public void request(long n) {
            // Each valid request calls the Callable again; n is not used beyond validation.
            if (validateRequest(downstream, n)) {
                T value;

                try {
                    value = callable.call();
                } catch (Throwable t) {
                    android.support.v4.media.b_2.h(t);
                    downstream.onError(t);
                    // Returning here keeps onComplete from following the error.
                    return;
                }

                // A null result is not an error; the subscriber sees only onComplete.
                if (value != null) {
                    downstream.onNext(value);
                }

                downstream.onComplete();
            }
        }

        @Override
        public void cancel() {

        }
    }
}
