/*
 * Packs many unrelated one-step callbacks into one class. The target holds a builder, a Surface, a
 * SurfaceHolder or a presenter, and kind tells accept which types to cast target and value to.
 * Kinds 0 to 7 set one String field on a VAST model builder, kind 8 hands a Surface and a c_2 to
 * VideoPlayerView.l, and kind 9 notifies a destroyed-surface listener. Any other kind reports a
 * VastElementException.
 */
package app.vast.consumer;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.JavaScriptResource;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.model.VastBeacon;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.model.ViewableImpression;
import com.smaato.sdk.video.vast.player.VideoPlayerView;
import com.smaato.sdk.video.vast.player.c_2;
import com.smaato.sdk.video.vast.widget.VastSurfaceHolder;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

public final class SurfaceCallbackConsumer implements Consumer {
	public final int kind;
	public final Object target;

	/**
	 * Nothing checks target against kind here, so a mismatch shows up only as ClassCastException
	 * on the first accept call.
	 */
	public SurfaceCallbackConsumer(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0:
				((Creative.Builder) target).setAdId((String) obj);
				return;
			case 1:
				((Icon.Builder) target).setOffset((String) obj);
				return;
			case 2:
				((JavaScriptResource.Builder) target).setUri((String) obj);
				return;
			case 3:
				((Linear.Builder) target).setSkipOffset((String) obj);
				return;
			case 4:
				((Tracking.Builder) target).setOffset((String) obj);
				return;
			case 5:
				((VastBeacon.Builder) target).setId((String) obj);
				return;
			case 6:
				((Verification.Builder) target).setVendor((String) obj);
				return;
			case 7:
				((ViewableImpression.Builder) target).setId((String) obj);
				return;
			case 8:
				VideoPlayerView.l((Surface) target, (c_2) obj);
				return;
			case 9:
				// The holder is the stored target and the listener is the value. When getSurface
				// returns null, the listener is skipped, so it never receives a null Surface.
				SurfaceHolder holder = (SurfaceHolder) target;
				VastSurfaceHolder.OnSurfaceDestroyedListener destroyedListener = (VastSurfaceHolder.OnSurfaceDestroyedListener) obj;
				Surface surface = holder.getSurface();
				if (surface != null) {
					destroyedListener.onSurfaceDestroyed(surface);
				}
				return;
			default:
				((VastElementPresenterImpl) target).onError((VastElementException) obj);
				return;
		}
	}
}
