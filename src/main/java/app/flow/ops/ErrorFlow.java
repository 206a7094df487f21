/*
 * Signals an error produced by a supplier to each subscriber, after giving the subscriber a
 * subscription whose request and cancel do nothing.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

import java.util.concurrent.Callable;

public class ErrorFlow<T> extends Flow<T> {

    public final Callable<? extends Throwable> errorSupplier;

    public ErrorFlow(Callable<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        subscriber.onSubscribe(new Subscription() {
            @Override
            public void request(long n) {

            }

            @Override
            public void cancel() {

            }
        });
        // The supplier is called once per subscription; if it throws, that exception is sent as
        // the error instead.
        try {
            subscriber.onError(errorSupplier.call());
        } catch (Throwable throwable) {
            android.support.v4.media.b_2.h(throwable);
            subscriber.onError(throwable);
        }
    }
}
