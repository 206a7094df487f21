/*
 * Calls the Callable once per valid request and emits its result followed by onComplete. A thrown
 * exception or a null result becomes onError instead. The call is deferred until the subscriber
 * requests, and cancel has no effect.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

import java.util.concurrent.Callable;

import static app.flow.ops.SubscriptionHelper.validateRequest;

public class FlowFromCallable<T> extends Flow<T> {

    public final Callable<T> callable;

    public FlowFromCallable(Callable<T> callable) {
        this.callable = callable;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        s.onSubscribe(new CallableSubscription<>(s, callable));
    }

    public static class CallableSubscription<T> implements Subscription {

        public final Subscriber<? super T> downstream;

        public final Callable<T> callable;

        public CallableSubscription(Subscriber<? super T> downstream, Callable<T> callable) {
            this.downstream = downstream;
            this.callable = callable;
        }

        @Override
        public void request(long n) {
            if (validateRequest(downstream, n)) {

                T value;

                try {
                    // Nothing has been emitted yet, so a failure here reaches onError with no
                    // value before it.
                    value = callable.call();
                } catch (Throwable t) {
                    android.support.v4.media.b_2.h(t);
                    downstream.onError(t);
                    return;
                }

                // A null result is an error here, unlike FlowFromMaybeCallable, which completes
                // without a value.
                if (value == null) {
                    downstream.onError(new NullPointerException("The value from producer is null"));
                    return;
                }

                downstream.onNext(value);
                // Completes right after the one value, whatever n was.
                downstream.onComplete();
            }
        }

        @Override
        public void cancel() {

        }
    }
}
