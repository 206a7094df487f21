/*
 * Sits between a source and a subscriber, passing signals through until cancel or dispose clears
 * the downstream reference; after that every signal and request is dropped. The downstream gets
 * this object as its subscription, so its requests are validated here and forwarded to the stored
 * upstream.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Disposable;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A Subscriber that forwards signals to the downstream until it is cancelled.
 */
public class SafeSubscriber<T> implements Subscriber<T>, Subscription, Disposable {

    public volatile Subscriber<? super T> downstream;

    public SafeSubscriber(Subscriber<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void addTo(Collection collection) {
        DisposableCollections.addDisposable(this, collection);
    }

    /**
     * Accepts a single source subscription through setOnce; cancel swaps in CANCELLED and cancels
     * whatever was there.
     */
    public final AtomicReference<Subscription> upstream = new AtomicReference<>();

    @Override
    public void cancel() {
        SubscriptionHelper.cancelUpstream(upstream);

        // Clearing downstream is what silences onNext, onError, onComplete and request afterwards;
        // each reads the field once into a local, so a concurrent cancel cannot null it mid-call.
        downstream = null;
    }

    @Override
    public void dispose() {
        cancel();
    }

    @Override
    public void onComplete() {
        Subscriber<? super T> downstream = this.downstream;
        if (downstream == null) {
            return;
        }

        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        Subscriber<? super T> downstream = this.downstream;
        if (downstream == null) {
            return;
        }

        downstream.onError(t);
    }

    @Override
    public void onNext(T t) {
        Subscriber<? super T> downstream = this.downstream;
        if (downstream == null) {
            return;
        }

        downstream.onNext(t);
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // A second subscription is cancelled and is not announced downstream.
        if (SubscriptionHelper.setOnce(upstream, subscription)) {
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void request(long n) {
        Subscriber<? super T> downstream = this.downstream;
        if (downstream == null) {
            return;
        }

        if (!SubscriptionHelper.validateRequest(downstream, n)) {
            return;
        }

        upstream.get().request(n);
    }
}
