package app.flow.ops;

import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

/**
 * A Flow that completes without emitting any item.
 * @param <T> the value type
 */
public class EmptyFlow<T> extends Flow<T> {

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        // Requests are ignored, so completion is sent at once without waiting for demand.
        subscriber.onSubscribe(new Subscription() {
            @Override
            public void request(long n) {

            }

            @Override
            public void cancel() {

            }
        });
        subscriber.onComplete();
    }
}
