/*
 * Runs side-effect callbacks for each item, error and completion before forwarding that signal
 * downstream, and turns a throwing callback into an error signal. The subscription passes through
 * untouched.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Action0;
import com.smaato.sdk.core.flow.Action1;
import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.Publisher;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

public class DoOnEachFlow<T> extends Flow<T> {

    public final Publisher<T> source;

    public final Action1<? super T> onNext;

    public final Action1<? super Throwable> onError;

    public final Action0 onComplete;

    public DoOnEachFlow(Publisher<T> source, Action1<? super T> onNext, Action1<? super Throwable> onError, Action0 onComplete) {
        this.source = source;
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(new DoOnEachSubscriber<>(subscriber, this));
    }

    public static class DoOnEachSubscriber<T> implements Subscriber<T> {
        public final Subscriber<? super T> downstream;

        /**
         * The three callbacks are read from the owning flow, so every subscriber of one flow
         * shares them.
         */
        public final DoOnEachFlow<T> parent;

        public DoOnEachSubscriber(Subscriber<? super T> downstream, DoOnEachFlow<T> parent) {
            this.downstream = downstream;
            this.parent = parent;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            downstream.onSubscribe(subscription);
        }

        @Override
        public void onNext(T value) {
            try {
                // The callback runs before the item is delivered; if it throws, the downstream
                // gets onError instead of the item.
                parent.onNext.invoke(value);
            } catch (Throwable throwable) {
                android.support.v4.media.b_2.h(throwable);
                downstream.onError(throwable);
                return;
            }
            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable t) {
            try {
                parent.onError.invoke(t);
            } catch (Throwable throwable) {
                android.support.v4.media.b_2.h(throwable);
                // A throwing error callback replaces the original error, so the downstream sees
                // the callback's exception rather than t.
                t = throwable;
            }
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            try {
                // If the completion callback throws, the downstream gets that exception through
                // onError and never receives onComplete.
                parent.onComplete.invoke();
            } catch (Throwable throwable) {
                android.support.v4.media.b_2.h(throwable);
                downstream.onError(throwable);
                return;
            }
            downstream.onComplete();
        }
    }
}
