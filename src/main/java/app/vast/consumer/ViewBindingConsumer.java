/*
 * Applies one value to a target chosen at construction. Kinds 0 to 2 set a String on a VastTree,
 * Verification or Wrapper builder. Kind 3 binds a VideoPlayerView to a c_2, and any other kind
 * hides a VastElementView through AnimationHelper.
 */
package app.vast.consumer;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.utils.AnimationHelper;
import com.smaato.sdk.video.vast.model.VastTree;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.player.VideoPlayerView;
import com.smaato.sdk.video.vast.player.c_2;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class ViewBindingConsumer implements Consumer {
	public final int kind;
	public final Object target;

	public ViewBindingConsumer(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0:
				((VastTree.Builder) target).setVersion((String) obj);
				return;
			case 1:
				((Verification.Builder) target).setVerificationParameters((String) obj);
				return;
			case 2:
				((Wrapper.Builder) target).setBlockedAdCategories((String) obj);
				return;
			case 3:
				c_2 player = (c_2) target;
				VideoPlayerView view = (VideoPlayerView) obj;
				// Throws NullPointerException if the stored target is null, before h or the view
				// are touched.
				Objects.requireNonNull(player);
				player.h = new WeakReference<>(view);
				view.setVideoPlayerPresenter(player);
				// changeMuteIcon gets true only when a.getCurrentVolume() is exactly 0.0f. A
				// volume of 0.01f gives false.
				view.changeMuteIcon(player.a.getCurrentVolume() == 0.0f);
				return;
			default:
				((AnimationHelper) target).hideWithAnim((VastElementView) obj);
				return;
		}
	}
}
