/*
 * Packs one of three calls into a Runnable so it can be run later on another thread. The fields
 * are untyped and run casts them according to kind: 0 runs a feed search, 1 attaches a view
 * request, and any other value calls the banner presenter. A field whose type does not fit kind
 * makes run throw ClassCastException, which nothing here catches.
 */
package app.feed.task;

import android.content.Context;

import com.landetec.app.service.feed.FeedSearchWorker;
import com.smaato.sdk.banner.csm.BannerCsmAdPresenterImpl;

import java.util.Map;

import app.repository.AppDataStore;

import app.model3.FeedSource;

import mvp.Model;
import mvp.Presenter;
import mvp.View2;

public final class FeedTask implements Runnable
{

    public final int kind;

    /**
     * Receiver for kinds 0 and 1, and first argument for every other kind.
     */
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public FeedTask(Object target, Object arg1, Object arg2, Object arg3, int kind)
    {

        this.kind = kind;

        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public void run()
    {

        switch (kind)
        {

            case 0:
                FeedSearchWorker target = (FeedSearchWorker) this.target;
                AppDataStore arg1 = (AppDataStore) this.arg1;
                FeedSource arg2 = (FeedSource) this.arg2;
                String arg3 = (String) this.arg3;

                target.fetchSearchResults(arg1, arg2, arg3);

                break;

            case 1:
                View2.Request target3 = (View2.Request) this.target;
                View2 arg5 = (View2) this.arg1;
                Model.CounterListener arg6 = (Model.CounterListener) this.arg2;
                Presenter presenter = (Presenter) this.arg3;

                // Only the request's id is passed on, not the request object.
                arg5.attach(target3.id, arg6, presenter);

                break;

            default:
                BannerCsmAdPresenterImpl.a((BannerCsmAdPresenterImpl) this.target,
                        (Context) this.arg1,
                        (Map) this.arg2,
                        (Map) this.arg3);

        }

    }


}
