/*
 * Passes on only the first source item, then completes and cancels the source. If the source ends
 * before emitting, its error or completion is forwarded instead. The done flag turns every later
 * signal into a no-op.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.Publisher;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

import java.util.concurrent.atomic.AtomicReference;

import static app.flow.ops.SubscriptionHelper.cancelUpstream;
import static app.flow.ops.SubscriptionHelper.setOnce;
import static app.flow.ops.SubscriptionHelper.validateRequest;

public class FlowTakeOne<T> extends Flow<T> {

    public final Publisher<T> source;

    public FlowTakeOne(Publisher<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new TakeOneSubscriber<>(s));
    }

    public static class TakeOneSubscriber<T> implements
            Subscriber<T>, Subscription {

        public final Subscriber<? super T> downstream;

        public final AtomicReference<Subscription> upstream = new AtomicReference<>();

        public volatile boolean done;

        public TakeOneSubscriber(Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            if (setOnce(upstream, subscription)) {
                // The downstream receives the source subscription itself, so its requests and
                // cancels go straight to the source rather than through this class.
                downstream.onSubscribe(subscription);
            }
        }

        @Override
        public void onNext(T item) {
            if (done) {
                return;
            }
            // done is set before emitting, so an item that arrives reentrantly from inside onNext
            // is dropped.
            done = true;
            downstream.onNext(item);
            downstream.onComplete();
            // The source is cancelled after onComplete, so it stops producing once the one item is
            // out.
            cancelUpstream(upstream);
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                return;
            }
            downstream.onError(t);
            done = true;
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            downstream.onComplete();
            done = true;
        }

        @Override
        public void request(long n) {
            if (validateRequest(downstream, n)) {
                // Reached only by callers holding this object; the downstream holds the source
                // subscription instead.
                upstream.get().request(n);
            }
        }

        @Override
        public void cancel() {
            cancelUpstream(upstream);
        }
    }
}
