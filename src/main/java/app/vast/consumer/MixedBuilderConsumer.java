/*
 * Holds an untyped target whose real type depends on kind, and accept casts both target and value
 * to match. Kinds 0 to 2 set one field on a Tracking, UniversalAdId or Wrapper builder. Kind 3
 * calls createTracker for a VideoPlayerView, and any other kind passes an error to a presenter.
 */
package app.vast.consumer;

import app.vast.listener.PlayerTrackerListener;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.model.UniversalAdId;
import com.smaato.sdk.video.vast.model.VastEvent;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.player.VideoPlayerView;
import com.smaato.sdk.video.vast.player.c_2;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

public final class MixedBuilderConsumer implements Consumer {
	public final int kind;
	/**
	 * The constructor does not check this against kind, so a mismatch shows up only as
	 * ClassCastException on the first accept call.
	 */
	public final Object target;

	public MixedBuilderConsumer(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0:
				((Tracking.Builder) target).setVastEvent((VastEvent) obj);
				return;
			case 1:
				((UniversalAdId.Builder) target).setValue((String) obj);
				return;
			case 2:
				((Wrapper.Builder) target).setFollowAdditionalWrappers((Boolean) obj);
				return;
			case 3:
				// The target must be a c_2 and the value a VideoPlayerView. The result of
				// c.createTracker, given a new PlayerTrackerListener wrapping the same c_2, is
				// handed to f.set.
				c_2 player = (c_2) target;
				VideoPlayerView view = (VideoPlayerView) obj;
				player.f.set(player.c.createTracker(view, new PlayerTrackerListener(player)));
				return;
			default:
				((VastElementPresenterImpl) target).onError((VastElementException) obj);
				return;
		}
	}
}
