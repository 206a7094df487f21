/*
 * Reacts to shared-preference changes for one screen, picked by kind. For most kinds only
 * "is_temporary_hide_banner" matters: when the flag is set, the screen's banner ads are torn down.
 * When it is cleared, a reload task is posted to the main looper after 1000 ms. Kind 0 also
 * handles interstitial load, fail and close keys, retrying failed loads with a capped exponential
 * delay. Kind 7 re-delivers fragment arguments when "entry_layout_type" changes. Any kind outside
 * 0 to 7 treats the target as a RelatedPostsFragment.
 */
package app.listener;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.d1_2;

import app.ads.AppPreferences;
import app.dialogs.TabViewPagerFragment;
import app.dispatch.BackgroundTaskRunner;
import app.dispatch.TaskRunner;
import app.promo.TaskRunnable;
import app.relatedposts.RelatedPostsFragment;

import com.landetec.app.ui.activities.feed.EntryDetailsActivity;
import com.landetec.app.ui.activities.modules.PostPlayerWebActivity;
import com.landetec.app.ui.activities.modules.mub.MubPlayerExoActivity;
import com.landetec.app.ui.activities.modules.mub.MubPlayerWebActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerWebActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerExoActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerWebActivity;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * 0 to 6 are activities, 7 is TabViewPagerFragment, and any other value selects
	 * RelatedPostsFragment.
	 */
	public final int kind;
	/**
	 * Its type must match kind, otherwise the cast in the listener throws ClassCastException.
	 */
	public final Object target;

	public PrefChangeListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		switch (this.kind) {
			case 0:
				EntryDetailsActivity entryDetailsActivity;
				entryDetailsActivity = (EntryDetailsActivity) target;
				int default_index = EntryDetailsActivity.DEFAULT_INDEX;
				Objects.requireNonNull(entryDetailsActivity);
				// None of the listed keys is null, so a null or unrelated key fails this check,
				// and the switch below never sees it.
				if (Arrays.asList(
						"is_temporary_hide_banner",
						"on_interstitial_ad_loaded",
						"on_interstitial_ad_failed",
						"on_interstitial_ad_closed"
				).contains(key)) {
					Objects.requireNonNull(key);
					switch (key) {
						case "is_temporary_hide_banner":
							if (AppPreferences.isTemporaryHideBanner(entryDetailsActivity)) {
								entryDetailsActivity.destroyBannerAds();
							} else {
								// TimeUnit.MILLISECONDS.toMillis(1000L) is just 1000, so banners
								// are rebuilt one second after the flag clears.
								new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(entryDetailsActivity, 3), TimeUnit.MILLISECONDS.toMillis(1000L));
							}
							break;
						case "on_interstitial_ad_loaded":
							if (entryDetailsActivity.applovinInterstitial != null) {
								// The retry count only resets when an AppLovin interstitial
								// exists, so the next failure starts again at the shortest delay.
								entryDetailsActivity.retryCount = 0; // Reset retry count on successful load
							}
							break;
						case "on_interstitial_ad_failed":
							if (entryDetailsActivity.applovinInterstitial != null) {
								// retryCount is raised before use and the exponent is capped at 6.
								// The first failure waits 2^1 = 2 s (2000 ms), the second 4 s, and
								// the sixth and later ones 2^6 = 64 s.
								long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, ++entryDetailsActivity.retryCount)));
								new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(entryDetailsActivity, 4), delay);
							}
							break;
						case "on_interstitial_ad_closed":
							// The follow-up task is only posted if an ad was actually shown, 50 ms
							// after the close.
							if (entryDetailsActivity.adShown) {
								new Handler(Looper.getMainLooper()).postDelayed(new BackgroundTaskRunner(entryDetailsActivity, 2), TimeUnit.MILLISECONDS.toMillis(50L));
							}
							break;
					}
				}
				break;
			case 1:
				PostPlayerWebActivity postPlayerWebActivity;
				postPlayerWebActivity = (PostPlayerWebActivity) target;
				Objects.requireNonNull(postPlayerWebActivity);
				// From here on, kinds 1 to 6 repeat the banner pattern of kind 0, each with its
				// own teardown method and reload task number.
				if (Arrays.asList("is_temporary_hide_banner").contains(key)) {
					if ("is_temporary_hide_banner".equals(key)) {
						if (AppPreferences.isTemporaryHideBanner(postPlayerWebActivity))
							postPlayerWebActivity.destroyBottomAds();
						else
							new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(postPlayerWebActivity, 5), TimeUnit.MILLISECONDS.toMillis(1000L));
					}
				}
				break;
			case 2:
				MubPlayerExoActivity mubPlayerExoActivity;
				mubPlayerExoActivity = (MubPlayerExoActivity) target;
				Objects.requireNonNull(mubPlayerExoActivity);
				if (Arrays.asList("is_temporary_hide_banner").contains(key)) {
					if ("is_temporary_hide_banner".equals(key)) {
						if (AppPreferences.isTemporaryHideBanner(mubPlayerExoActivity))
							mubPlayerExoActivity.destroyBannerAds();
						else
							new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(mubPlayerExoActivity, 6), TimeUnit.MILLISECONDS.toMillis(1000L));
					}
				}
				break;
			case 3:
				MubPlayerWebActivity mubPlayerWebActivity2;
				mubPlayerWebActivity2 = (MubPlayerWebActivity) target;
				int not_value_uid = MubPlayerWebActivity.NO_VALUE;
				Objects.requireNonNull(mubPlayerWebActivity2);
				if (Arrays.asList("is_temporary_hide_banner").contains(key)) {
					if ("is_temporary_hide_banner".equals(key)) {
						if (AppPreferences.isTemporaryHideBanner(mubPlayerWebActivity2))
							mubPlayerWebActivity2.destroyBottomAds();
						else
							new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(mubPlayerWebActivity2, 7), TimeUnit.MILLISECONDS.toMillis(1000L));
					}
				}
				break;
			case 4:
				MuvPlayerWebActivity muvPlayerWebActivity;
				muvPlayerWebActivity = (MuvPlayerWebActivity) target;
				int defaultFlag = MuvPlayerWebActivity.DEFAULT_FLAG;
				Objects.requireNonNull(muvPlayerWebActivity);
				if (Arrays.asList("is_temporary_hide_banner").contains(key)) {
					if ("is_temporary_hide_banner".equals(key)) {
						if (AppPreferences.isTemporaryHideBanner(muvPlayerWebActivity))
							muvPlayerWebActivity.destroyBottomAds();
						else
							new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(muvPlayerWebActivity, 8), TimeUnit.MILLISECONDS.toMillis(1000L));
					}
				}
				break;
			case 5:
				VideoPlayerExoActivity videoExoActivity;
				videoExoActivity = (VideoPlayerExoActivity) target;
				int default_index4 = VideoPlayerExoActivity.defaultIndex;
				Objects.requireNonNull(videoExoActivity);
				if (Arrays.asList("is_temporary_hide_banner").contains(key)) {
					if ("is_temporary_hide_banner".equals(key)) {
						if (AppPreferences.isTemporaryHideBanner(videoExoActivity))
							videoExoActivity.destroyBannerAds();
						else
							new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(videoExoActivity, 6), TimeUnit.MILLISECONDS.toMillis(1000L));
					}
				}
				break;
			case 6:
				VideoPlayerWebActivity videoPlayerWebActivity;
				videoPlayerWebActivity = (VideoPlayerWebActivity) target;
				int default_index3 = VideoPlayerWebActivity.defaultIndex;
				Objects.requireNonNull(videoPlayerWebActivity);
				if (Arrays.asList("is_temporary_hide_banner").contains(key)) {
					if ("is_temporary_hide_banner".equals(key)) {
						if (AppPreferences.isTemporaryHideBanner(videoPlayerWebActivity))
							videoPlayerWebActivity.destroyBottomAds();
						else
							new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(videoPlayerWebActivity, 9), TimeUnit.MILLISECONDS.toMillis(1000L));
					}
				}
				break;
			case 7:
				TabViewPagerFragment tabViewPagerFragment;
				tabViewPagerFragment = (TabViewPagerFragment) target;
				Objects.requireNonNull(tabViewPagerFragment);
				if (Arrays.asList("entry_layout_type").contains(key)) {
					if ("entry_layout_type".equals(key)) {
						// requireArguments throws IllegalStateException if the fragment has no
						// arguments.
						tabViewPagerFragment.callback.onArgumentsReady(tabViewPagerFragment.requireArguments());
					}
				}
				break;
			default:
				RelatedPostsFragment relatedPostsFragment;
				relatedPostsFragment = (RelatedPostsFragment) target;
				int default_index5 = RelatedPostsFragment.DEFAULT_INDEX;
				Objects.requireNonNull(relatedPostsFragment);
				if (Arrays.asList("is_temporary_hide_banner").contains(key)) {
					if ("is_temporary_hide_banner".equals(key)) {
						// requireContext throws IllegalStateException if the fragment is not
						// attached when the preference changes.
						if (AppPreferences.isTemporaryHideBanner(relatedPostsFragment.requireContext()))
							relatedPostsFragment.destroyAds();
						else
							new Handler(Looper.getMainLooper()).postDelayed(new d1_2(relatedPostsFragment, 11), TimeUnit.MILLISECONDS.toMillis(1000L));
					}
				}
				break;
		}
	}
}
