/*
 * Emits no values. On a valid request it runs the action and then completes, or passes the
 * action's exception to onError instead of completing. Nothing runs at subscription time, and
 * cancel has no effect, so a request made after cancel still runs the action.
 */
package app.flow.ops;

import com.smaato.sdk.core.flow.Action0;
import com.smaato.sdk.core.flow.Flow;
import com.smaato.sdk.core.flow.Subscriber;
import com.smaato.sdk.core.flow.Subscription;

import static app.flow.ops.SubscriptionHelper.validateRequest;

public class FlowFromAction<T> extends Flow<T> {

    public final Action0 action;

    public FlowFromAction(Action0 action0) {
        this.action = action0;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        // The action runs only when the subscriber requests, not here.
        s.onSubscribe(new ActionSubscription<>(s, action));
    }

    public static class ActionSubscription<T> implements Subscription {

        public final Subscriber<? super T> downstream;

        public final Action0 action;

        public ActionSubscription(Subscriber<? super T> downstream, Action0 action) {
            this.downstream = downstream;
            this.action = action;
        }

        @Override
        public void request(long n) {
            // The value of n is not used beyond validateRequest.
            if (validateRequest(downstream, n)) {
                try {
                    action.invoke();
                } catch (Throwable t) {
                    android.support.v4.media.b_2.h(t);
                    downstream.onError(t);
                    // Returning here keeps onComplete from following onError.
                    return;
                }
                downstream.onComplete();
            }
        }

        @Override
        public void cancel() {

        }
    }

}
