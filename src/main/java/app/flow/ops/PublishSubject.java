/*
 * Relays each value, error and completion to the subscribers registered at that moment, and keeps
 * the latest value for lastValue. New subscribers get only later values; after termination they
 * get the terminal signal at once. Subscriptions only check that a request is positive, so values
 * are pushed whether or not demand exists.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.FlowPlugins;
import com.smaato.sdk.core.flow.Subject;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;
import com.smaato.sdk.core.util.Optional;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A Subject that relays signals to its current subscribers and remembers the last value.
 */
public class PublishSubject<T> extends Subject<T> {
    /**
     * Live subscribers; iterated without locking and cleared after a terminal signal is delivered.
     */
    public Queue<SubjectSubscription<? super T>> subscribers = new ConcurrentLinkedQueue<>();

    public volatile boolean done;

    public volatile Throwable t;

    public volatile T value;

    @Override
    public void onComplete() {
        if (done) {
            return;
        }

        // done is set under the lock that subscribeActual uses, so a subscriber either joins the
        // list before this point and is completed by the loop below, or sees done and completes
        // itself.
        synchronized (this) {
            done = true;
        }

        for (SubjectSubscription<? super T> subscription : subscribers) {
            subscription.subscriber.onComplete();
        }

        subscribers.clear();

        done = true;
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            return;
        }

        // A second error, arriving after one has been recorded, goes to FlowPlugins.onError
        // instead of the subscribers.
        if (this.t != null) {
            FlowPlugins.onError(t);
            return;
        }

        synchronized (this) {
            this.t = t;
        }
        for (SubjectSubscription<? super T> subscription : subscribers) {
            subscription.subscriber.onError(t);
        }

        subscribers.clear();

        done = true;
    }

    @Override
    public void onNext(T value) {
        if (done) {
            return;
        }

        this.value = value;
        for (SubjectSubscription<? super T> subscription : subscribers) {
            subscription.subscriber.onNext(value);
        }
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        SubjectSubscription<T> ps = new SubjectSubscription<>(subscriber);
        subscriber.onSubscribe(ps);

        try {
            synchronized (this) {
                // The check and the add share the subject's lock with the terminal updates, so a
                // late subscriber is either registered or given the stored error or completion.
                if (!done && t == null) {
                    subscribers.add(ps);
                    return;
                }
            }
            if (t != null) {
                subscriber.onError(t);
            } else {
                subscriber.onComplete();
            }
        } catch (Throwable ex) {
            android.support.v4.media.b_2.h(ex);
            subscriber.onError(ex);
        }
    }

    public static class SubjectSubscription<T> implements Subscription {

        public final Subscriber<? super T> subscriber;

        public SubjectSubscription(Subscriber<? super T> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void request(long n) {
            SubscriptionHelper.validateRequest(subscriber, n);
        }

        @Override
        public void cancel() {

        }
    }

    @Override
    public Optional<T> lastValue() {
        return Optional.of(value);
    }
}
