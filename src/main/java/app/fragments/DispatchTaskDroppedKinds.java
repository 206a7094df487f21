/*
 * Runs one of seventeen callbacks picked by kind, casting target and payload to the types that
 * kind needs, so each task carries a single deferred call with two captured values. Most kinds
 * forward the pair to a library method. The rest finish a scheduled job, gate a media codec start
 * on a counter, set a one-shot provider, complete a messaging task, report video ad start or
 * resume, or show a downloaded bitmap.
 */
package app.fragments;

// Kinds of DispatchTask that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.widget.ImageView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.nativead.NativeAdResponse;
import com.smaato.sdk.nativead.repository.NativeAdRepository;
import com.verizon.ads.VideoPlayer;
import com.verizon.ads.utils.HttpUtils;
import com.verizon.ads.vastcontroller.VASTVideoView;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

final class DispatchTaskDroppedKinds {
    public final int kind;
    public final Object target, payload;

    public final void run() {
        int kind = this.kind;

        // Kinds run from 13 to 28; any other value, including one below 13, takes the default
        // branch.
        switch (kind) {
            case 13:
                JobInfoSchedulerService schedulerService = (JobInfoSchedulerService) target;
                JobParameters params = (JobParameters) payload;
                // Passing false to jobFinished tells the job scheduler that no reschedule is
                // wanted.
                schedulerService.jobFinished(params, false);
                break;
            case 14:
                u7.k_2.a_2 exoPlayerTaskRef = (u7.k_2.a_2) target;
                v7.e exception = (v7.e) payload;
                u7.k_2 exoPlayerTask = exoPlayerTaskRef.b;
                exoPlayerTask.e(exception);
                break;
            case 15:
                k8.g_2 callback = (k8.g_2) target;
                MediaCodec mediaCodec = (MediaCodec) payload;
                // The whole check runs while holding callback.a's monitor. Nothing changes while
                // callback.l is true. Otherwise k is decremented, and only the post that brings it
                // exactly to 0 calls b() and starts the codec; going below 0 reports an
                // IllegalStateException through d. Example: with k at 2, the first post leaves 1
                // and does nothing, and the second reaches 0 and starts the codec.
                synchronized (callback.a) {
                    if (!callback.l) {
                        callback.k--;
                        if (callback.k <= 0) {
                            if (callback.k < 0) {
                                callback.d(new IllegalStateException());
                            } else {
                                callback.b();
                                if (mediaCodec != null) {
                                    try {
                                        // Start failures go to d instead of being thrown; any
                                        // other exception is wrapped, so every call to d in this
                                        // branch receives an IllegalStateException.
                                        mediaCodec.start();
                                    } catch (IllegalStateException e) {
                                        callback.d(e);
                                    } catch (Exception e) {
                                        callback.d(new IllegalStateException(e));
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 16:
                android.support.v4.media.c_2.s(target);
                throw null;
            case 17:
                kb.r_2 optionalProvider = (kb.r_2) target;
                lc.b_2 provider = (lc.b_2) payload;
                // The provider can be set only once: b must still hold the sentinel kb.r_2.d, so a
                // second call throws.
                if (optionalProvider.b != kb.r_2.d) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                lc.a_2.a_3 handler;
                // The handler is taken and the provider stored under the object's lock, and the
                // handler is called after the lock is released, so its code does not run while the
                // lock is held.
                synchronized (optionalProvider) {
                    handler = optionalProvider.a;
                    optionalProvider.a = null;
                    optionalProvider.b = provider;
                }
                handler.a(provider);
                break;
            case 18:
                Map.Entry entry1 = (Map.Entry) target;
                ic.a_2 event = (ic.a_2) payload;
                ((ic.b_2) entry1.getKey()).a(event);
                break;
            case 19:
                rc.n_2 receiver = (rc.n_2) target;
                Intent intent = (Intent) payload;
                receiver.a(intent);
                break;
            case 20:
                FirebaseMessaging messaging = (FirebaseMessaging) target;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) payload;
                try {
                    // The task completes on both success and failure of messaging.a(), so a thrown
                    // exception becomes the task's failure instead of leaving it incomplete.
                    taskCompletionSource.setResult(messaging.a());
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                }
                break;
            case 21:
                BannerView bannerView = (BannerView) target;
                BannerError error = (BannerError) payload;
                BannerView.b(bannerView, error);
                break;
            case 22:
                Context context1 = (Context) target;
                Intent intent1 = (Intent) payload;
                com.smaato.sdk.core.util.Intents.a(context1, intent1);
                break;
            case 23:
                Runnable runnable = (Runnable) target;
                AtomicBoolean atomicBoolean = (AtomicBoolean) payload;
                com.smaato.sdk.core.util.Threads.c(runnable, atomicBoolean);
                break;
            case 24:
                tg.a_2.a((tg.a_2) target, payload);
                break;
            case 25:
                EventListener listener = (EventListener) target;
                InterstitialRequestError interstitialRequestError = (InterstitialRequestError) payload;
                listener.onAdFailedToLoad(interstitialRequestError);
                break;
            case 26:
                ImageView imageView = (ImageView) target;
                Bitmap bitmap = (Bitmap) payload;
                NativeAdRepository.e(imageView, bitmap);
                break;
            case 27:
                Consumer consumer = (Consumer) target;
                NativeAdResponse adResponse = (NativeAdResponse) payload;
                NativeAdRepository.k(consumer, adResponse);
                break;
            case 28:
                VASTVideoView videoView = (VASTVideoView) target;
                VideoPlayer videoPlayer = (VideoPlayer) payload;
                // When L is null no event fires, but component visibility is still updated below.
                if (videoView.L != null) {
                    // Flag a separates a first start from later resumes. It is set before the
                    // call, so a start that throws is not sent again; the next play reports
                    // resume.
                    if (!videoView.a) {
                        try {
                            videoView.a = true;
                            videoView.L.i(videoView.getDuration(), videoPlayer.getVolume());
                            VASTVideoView.N.d("Fired OMSDK start event.");
                        } catch (Throwable e) {
                            VASTVideoView.N.e("Error occurred firing OMSDK start event.", e);
                        }
                    } else {
                        try {
                            videoView.L.h();
                            VASTVideoView.N.d("Fired OMSDK resume event.");
                        } catch (Throwable e) {
                            VASTVideoView.N.e("Error occurred firing OMSDK resume event.", e);
                        }
                    }
                }
                // Runs on every pass, whether or not an event fired.
                videoView.updateComponentVisibility();
                break;
            default:
                ImageView imageView1 = (ImageView) target;
                HttpUtils.Response response = (HttpUtils.Response) payload;
                // Other kinds show the response's downloaded bitmap on the image view.
                imageView1.setImageBitmap(response.bitmap);
                break;
        }
    }
}
