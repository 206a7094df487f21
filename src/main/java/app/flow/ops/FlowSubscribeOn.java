/*
 * Hands the downstream its subscription at once, then passes this flow and the parent subscriber
 * to a DispatchTask run on the executor; source is never subscribed directly here.
 * SubscribeOnSubscriber remembers requests made before any upstream subscription exists and passes
 * their total to the source when it arrives. Later requests are forwarded directly. Items and
 * terminal signals are forwarded as they come, with demand lowered by one per item.
 */
package app.flow.ops;

import app.detail.DispatchTask;
import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.Publisher;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import static app.flow.ops.SubscriptionHelper.addRequested;
import static app.flow.ops.SubscriptionHelper.cancelUpstream;
import static app.flow.ops.SubscriptionHelper.produced;
import static app.flow.ops.SubscriptionHelper.setOnce;
import static app.flow.ops.SubscriptionHelper.validateRequest;

public class FlowSubscribeOn<T> extends Flow<T> {

    public final Publisher<T> source;

    public final Executor executor;

    public FlowSubscribeOn(Publisher<T> source, Executor executor) {
        this.source = source;
        this.executor = executor;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {

        SubscribeOnSubscriber<T> parent = new SubscribeOnSubscriber<>(s);

        // The downstream receives the parent before anything is scheduled, so it can request or
        // cancel early.
        s.onSubscribe(parent);

        try {
            executor.execute(new DispatchTask(this, parent, 16));
        } catch (Throwable t) {
            android.support.v4.media.b_2.h(t);
            // If the executor throws, the downstream, which is already subscribed, receives the
            // error.
            s.onError(t);
        }

    }

    public static class SubscribeOnSubscriber<T> implements
            Subscriber<T>, Subscription {

        public final Subscriber<? super T> downstream;

        public final AtomicReference<Subscription> upstream = new AtomicReference<>();

        /**
         * Outstanding demand, including whatever was requested before upstream existed.
         */
        public final AtomicLong requested = new AtomicLong();

        public SubscribeOnSubscriber(Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            if (setOnce(upstream, subscription)) {
                // Catches up on demand accumulated before the source subscribed.
                long r = requested.get();
                if (r > 0) {
                    subscription.request(r);
                }
            }
        }

        @Override
        public void onNext(T item) {
            downstream.onNext(item);
            produced(requested, 1L);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void request(long n) {
            if (validateRequest(downstream, n)) {
                addRequested(requested, n);

                // Before the source subscribes this is null, and the demand stays in requested
                // until onSubscribe uses it.
                Subscription subscription = upstream.get();
                if (subscription != null) {
                    subscription.request(n);
                }
            }
        }

        @Override
        public void cancel() {
            cancelUpstream(upstream);
        }
    }
}
