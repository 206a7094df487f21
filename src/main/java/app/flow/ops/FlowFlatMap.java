/*
 * Turns each upstream value into a Publisher through the mapper and merges what those Publishers
 * emit into one downstream sequence. FlatMapSubscriber sits between the source and the downstream.
 * For every source value it creates a FlatMapInner, adds it to the shared inners queue and
 * subscribes it to the mapped Publisher. Each inner requests without limit, buffers its items in
 * its own queue and then calls drain, which moves buffered items downstream only as far as the
 * outstanding downstream request allows. Once the source has ended, checkTerminal completes after
 * every inner is done and empty, or signals a stored error at once.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Disposable;
import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.FlowPlugins;
import com.smaato.sdk.core.flow.Function1;
import com.smaato.sdk.core.flow.Publisher;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import static app.flow.ops.SubscriptionHelper.cancelUpstream;
import static app.flow.ops.SubscriptionHelper.setOnce;
import static app.flow.ops.SubscriptionHelper.validateRequest;

/**
 * Maps values of upstream into Publishers and merge them together into the downstream.
 */
public class FlowFlatMap<T, U> extends Flow<U> {

    public final Publisher<T> source;

    public final Function1<? super T, ? extends Publisher<? extends U>> mapper;

    public FlowFlatMap(Publisher<T> source, Function1<? super T, ? extends Publisher<? extends U>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Subscriber<? super U> subscriber) {
        source.subscribe(new FlatMapSubscriber<>(subscriber, mapper));
    }

    /**
     * Acts as both the subscriber to the source and the Subscription handed to the downstream, so
     * downstream requests and cancels arrive here.
     */
    public static class FlatMapSubscriber<T, U> implements Subscriber<T>, Subscription {

        public final Subscriber<? super U> downstream;

        public final Function1<? super T, ? extends Publisher<? extends U>> mapper;

        /**
         * Holds inners in the order their mapped Publishers were subscribed. Drain visits them in
         * this order and removes one only once it is done and its queue is empty.
         */
        public final Queue<FlowFlatMap.FlatMapInner<U>> inners = new ConcurrentLinkedQueue<>();

        public final AtomicReference<Subscription> upstream = new AtomicReference<>();

        /**
         * Outstanding downstream demand, raised by request and lowered by the number of items
         * drain emits.
         */
        public final AtomicLong requested = new AtomicLong();

        public volatile Throwable error;

        public volatile boolean done;

        public volatile boolean cancelled;

        /**
         * Set once a terminal signal or a mapper failure has gone downstream. It keeps
         * checkTerminal from signalling twice and makes onNext ignore later source values.
         */
        public boolean terminated;

        public FlatMapSubscriber(Subscriber<? super U> downstream, Function1<? super T, ? extends Publisher<? extends U>> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void request(long n) {
            // The same n raises downstream demand and is also forwarded to the source, so each
            // requested item may pull one more source value, which becomes one more inner.
            if (validateRequest(downstream, n)) {
                SubscriptionHelper.addRequested(requested, n);
                upstream.get().request(n);
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
            disposeAll();
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            // The downstream receives this object, not the source subscription, and only when
            // setOnce accepts the subscription.
            if (setOnce(upstream, subscription)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            if (cancelled || terminated) {
                return;
            }

            Publisher<? extends U> publisher;

            try {
                // If the mapper throws, everything stops: the source is cancelled, every inner is
                // disposed, terminated blocks further values, and the error goes downstream.
                publisher = mapper.apply(value);
            } catch (Throwable t) {
                android.support.v4.media.b_2.h(t);
                cancelUpstream(upstream);
                disposeAll();
                terminated = true;
                downstream.onError(t);
                return;
            }

            FlatMapInner<U> inner = new FlatMapInner<>(this);

            // An inner the queue accepts is subscribed right away, so its items can reach drain
            // before this method returns; an inner the queue rejects is never subscribed.
            if (inners.offer(inner)) {
                publisher.subscribe(inner);
            } else {
                cancelUpstream(inner.upstream);
            }
        }

        @Override
        public void onError(Throwable t) {
            // After cancel the error cannot go downstream, so it is handed to FlowPlugins.onError.
            // Otherwise it is stored together with done, and drain decides through checkTerminal
            // when to report it.
            if (cancelled) {
                FlowPlugins.onError(t);
            } else {
                error = t;
                done = true;
                drain();
            }
        }

        @Override
        public void onComplete() {
            if (!cancelled && !terminated) {
                done = true;
                drain();
            }
        }

        /**
         * Synchronized so that inners calling it from different threads emit one at a time.
         * Example: with 3 requested, inner A holding 2 items and done, and inner B holding 4, it
         * emits A's 2 items, removes A, emits 1 from B, stops because B still has items, and
         * lowers requested by 3.
         */
        public synchronized void drain() {

            long r = requested.get();

            Iterator<FlowFlatMap.FlatMapInner<U>> it = inners.iterator();

            long e = 0;

            // e counts the items emitted in this call. The walk stops when e reaches the demand
            // read above, when the flow is cancelled, or when no inners remain.
            while (e != r && !cancelled && it.hasNext()) {

                FlowFlatMap.FlatMapInner<U> inner = it.next();

                // Locking the inner's queue keeps the emptiness check and the poll together
                // against other drains of the same inner.
                synchronized (inner.queue) {
                    Queue<U> queue = inner.queue;
                    while (e != r && !cancelled && !queue.isEmpty()) {
                        U v = queue.poll();
                        downstream.onNext(v);
                        e++;
                    }
                }

                // A non-empty queue here means demand ran out, so later inners are not visited in
                // this pass.
                if (!inner.queue.isEmpty()) {
                    break;
                }
                // Removal goes through the iterator so the walk can continue with the next inner.
                // An inner that is not done stays in the queue for later items.
                if (inner.done) {
                    it.remove();
                }
            }

            // Subtracts what was emitted, even zero, so requested reflects only unmet demand.
            SubscriptionHelper.produced(requested, e);

            if (!cancelled) {
                checkTerminal();
            }
        }

        public final void checkTerminal() {
            if (terminated) {
                return;
            }
            if (done) {
                boolean dispose = true;
                // Without an error, termination waits until every inner is both done and drained.
                // A stored error skips this check and terminates regardless of any buffered items.
                if (error == null) {
                    for (FlowFlatMap.FlatMapInner<U> inner : inners) {
                        if (!inner.queue.isEmpty()) {
                            dispose = false;
                            break;
                        }
                        if (!inner.done) {
                            dispose = false;
                            break;
                        }
                    }
                }
                if (dispose) {
                    terminated = true;
                    if (error != null) {
                        downstream.onError(error);
                    } else {
                        downstream.onComplete();
                    }
                }
            }
        }

        /**
         * Cancels the source and disposes every inner while emptying the queue. Inners removed
         * here are no longer seen by drain or checkTerminal.
         */
        public synchronized void disposeAll() {
            cancelUpstream(upstream);
            while (!inners.isEmpty()) {
                inners.poll().dispose();
            }
        }
    }

    /**
     * Subscribes to one mapped Publisher and buffers its items until the parent's drain sends them
     * on.
     */
    public static class FlatMapInner<U> implements Subscriber<U>, Disposable {

        public final FlatMapSubscriber<?, U> parent;

        public final AtomicReference<Subscription> upstream = new AtomicReference<>();

        public final Queue<U> queue = new ConcurrentLinkedQueue<>();

        public volatile boolean done;

        public FlatMapInner(FlatMapSubscriber<?, U> parent) {
            this.parent = parent;
        }

        @Override
        public void addTo(Collection collection) {
            DisposableCollections.addDisposable(this, collection);
        }

        @Override
        public void dispose() {
            cancelUpstream(upstream);
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            if (setOnce(upstream, subscription)) {
                // Requests without bound because the parent, not the inner, applies downstream
                // demand through drain.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(U t) {
            if (queue.offer(t)) {
                parent.drain();
            }
        }

        @Override
        public void onError(Throwable t) {
            // An inner failure ends the whole flow: the source and all inners are cancelled before
            // the parent records the error and drains, which then reports it.
            done = true;
            parent.disposeAll();
            parent.onError(t);
        }

        @Override
        public void onComplete() {
            // Marking done before drain lets drain remove this inner if its queue is empty, and
            // lets checkTerminal see that it has finished.
            done = true;
            parent.drain();
        }

    }
}
