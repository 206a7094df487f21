/*
 * Calls one callback when the subscription arrives and another when the source terminates, before
 * passing signals on. A failing subscribe callback cancels the source and ends the downstream with
 * an error. done then silences every later signal from the source.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Action0;
import com.smaato.sdk.core.flow.Action1;
import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.Publisher;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

public class DoOnLifecycleFlow<T> extends Flow<T> {

    public final Publisher<T> source;

    public final Action1<? super Subscription> onSubscribe;

    public final Action0 onTerminate;

    public DoOnLifecycleFlow(Publisher<T> source, Action1<? super Subscription> onSubscribe, Action0 onTerminate) {
        this.source = source;
        this.onSubscribe = onSubscribe;
        this.onTerminate = onTerminate;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(new DoOnLifecycleSubscriber<>(subscriber, this));
    }

    public static class DoOnLifecycleSubscriber<T> implements Subscriber<T> {
        public final Subscriber<? super T> downstream;

        public final DoOnLifecycleFlow<T> parent;

        /**
         * Set only when the subscribe callback fails; normal termination does not set it.
         */
        private boolean done;

        public DoOnLifecycleSubscriber(Subscriber<? super T> downstream, DoOnLifecycleFlow<T> parent) {
            this.downstream = downstream;
            this.parent = parent;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            try {
                parent.onSubscribe.invoke(subscription);
            } catch (Throwable throwable) {
                android.support.v4.media.b_2.h(throwable);
                // done is set first so any items or terminal signals the source still sends are
                // dropped; signalError hands the downstream EMPTY as its subscription before
                // onError, because the real subscription was never passed on.
                done = true;
                subscription.cancel();
                SubscriptionHelper.signalError(downstream, throwable);
                return;
            }
            downstream.onSubscribe(subscription);
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }
            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                return;
            }
            try {
                // onTerminate runs for both error and completion; if it throws on this error path,
                // its exception replaces t.
                parent.onTerminate.invoke();
            } catch (Throwable throwable) {
                android.support.v4.media.b_2.h(throwable);
                t = throwable;
            }
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            try {
                // A throw here turns completion into an onError carrying the callback's exception.
                parent.onTerminate.invoke();
            } catch (Throwable throwable) {
                android.support.v4.media.b_2.h(throwable);
                downstream.onError(throwable);
                return;
            }
            downstream.onComplete();
        }
    }
}
