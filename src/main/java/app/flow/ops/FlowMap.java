/*
 * Applies a mapping function to each upstream item and passes the result downstream, one for one.
 * MapSubscriber stands between source and downstream as both subscriber and subscription. Requests
 * are counted and forwarded unchanged, cancel goes to the source, and done or cancelled stops any
 * further signals. A mapper exception cancels the source and ends the flow with that error.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.FlowPlugins;
import com.smaato.sdk.core.flow.Function1;
import com.smaato.sdk.core.flow.Publisher;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import static app.flow.ops.SubscriptionHelper.addRequested;
import static app.flow.ops.SubscriptionHelper.cancelUpstream;
import static app.flow.ops.SubscriptionHelper.produced;
import static app.flow.ops.SubscriptionHelper.setOnce;
import static app.flow.ops.SubscriptionHelper.validateRequest;

public class FlowMap<T, U> extends Flow<U> {

    public final Publisher<T> source;

    public final Function1<? super T, ? extends U> mapper;

    public FlowMap(Publisher<T> source,
            Function1<? super T, ? extends U> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Subscriber<? super U> s) {
        source.subscribe(new MapSubscriber<>(s, mapper));
    }

    public static class MapSubscriber<T, U> implements
            Subscriber<T>, Subscription {

        public final Subscriber<? super U> downstream;

        public final Function1<? super T, ? extends U> mapper;

        /**
         * Holds the source subscription, which request and cancel read.
         */
        public final AtomicReference<Subscription> upstream = new AtomicReference<>();

        /**
         * Outstanding demand, raised by request and lowered by one for each mapped item sent.
         */
        public final AtomicLong requested = new AtomicLong();

        public volatile boolean done;

        public volatile boolean cancelled;

        public MapSubscriber(Subscriber<? super U> downstream, Function1<? super T, ? extends U> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            if (setOnce(upstream, subscription)) {
                // The downstream gets this object, so its requests and cancels pass through the
                // fields here.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T item) {
            // Items arriving after cancel, completion or a mapper failure are dropped.
            if (cancelled || done) {
                return;
            }

            U value;

            try {
                value = mapper.apply(item);
            } catch (Throwable t) {
                android.support.v4.media.b_2.h(t);
                // After a mapper failure the source is cancelled and done is set before onError,
                // so any item or terminal signal the source still sends is ignored.
                cancelUpstream(upstream);
                done = true;
                downstream.onError(t);
                return;
            }

            // There is no null check; whatever the mapper returns, null included, is forwarded.
            downstream.onNext(value);
            produced(requested, 1);
        }

        @Override
        public void onError(Throwable t) {
            // A second error, or one arriving after cancel, cannot go downstream and is passed to
            // FlowPlugins.onError.
            if (cancelled || done) {
                FlowPlugins.onError(t);
                return;
            }

            downstream.onError(t);
            done = true;
        }

        @Override
        public void onComplete() {
            if (cancelled || done) {
                return;
            }

            downstream.onComplete();
            done = true;
        }

        @Override
        public void request(long n) {
            if (validateRequest(downstream, n)) {
                addRequested(requested, n);
                // The request goes straight to the source, since each source item yields exactly
                // one mapped item.
                upstream.get().request(n);
            }
        }

        @Override
        public void cancel() {
            // The source is cancelled before the flag is set, so signals arriving in between still
            // pass the checks.
            cancelUpstream(upstream);
            cancelled = true;
        }
    }
}
