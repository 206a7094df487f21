/*
 * Provides twelve shared instances, one per kind from 0 to 11, that hold no target: each applies a
 * fixed action to the value passed to accept. Depending on kind, the value is a ParseError, a
 * DiRegistry handed to a static helper, a listener or presenter whose callback is invoked, or a
 * c_2 whose h is cleared. Since an instance carries only its kind, each static field can be reused
 * at every call site.
 */
package app.vast.consumer;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.AdParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.player.DiPlayerLayer;
import com.smaato.sdk.video.vast.player.VastVideoPlayer;
import com.smaato.sdk.video.vast.player.c_2;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class PlayerEventDispatcher implements Consumer {
	public static final PlayerEventDispatcher adParseErrorHandler;
	public static final PlayerEventDispatcher noOpErrorHandler;
	public static final PlayerEventDispatcher playerLayerRegistrar;
	public static final PlayerEventDispatcher playerLayerPresenterRegistrar;
	public static final PlayerEventDispatcher adClickListener;
	public static final PlayerEventDispatcher resumedListener;
	public static final PlayerEventDispatcher videoImpressionListener;
	public static final PlayerEventDispatcher videoCompletedListener;
	public static final PlayerEventDispatcher trackerClearer;
	public static final PlayerEventDispatcher macrosRegistrar;
	public static final PlayerEventDispatcher configurationChangedHandler;
	public static final PlayerEventDispatcher contentLoadedHandler;

	static {
		adParseErrorHandler = new PlayerEventDispatcher(0);
		noOpErrorHandler = new PlayerEventDispatcher(1);
		playerLayerRegistrar = new PlayerEventDispatcher(2);
		playerLayerPresenterRegistrar = new PlayerEventDispatcher(3);
		adClickListener = new PlayerEventDispatcher(4);
		resumedListener = new PlayerEventDispatcher(5);
		videoImpressionListener = new PlayerEventDispatcher(6);
		videoCompletedListener = new PlayerEventDispatcher(7);
		trackerClearer = new PlayerEventDispatcher(8);
		macrosRegistrar = new PlayerEventDispatcher(9);
		configurationChangedHandler = new PlayerEventDispatcher(10);
		contentLoadedHandler = new PlayerEventDispatcher(11);
	}

	public final int kind;

	public PlayerEventDispatcher(int kind) {
		this.kind = kind;
	}

	@Override
	public final void accept(Object obj) {
		// The case labels are not in numeric order, for example 2 comes before 1 and 9 before 6,
		// so match each kind by its label rather than its position.
		switch (kind) {
			case 0:
				AdParser.b((ParseError) obj);
				return;
			case 2:
				DiPlayerLayer.A((DiRegistry) obj);
				return;
			// Kind 1 only casts the value: a non-ParseError still throws ClassCastException, but a
			// ParseError has no further effect.
			case 1:
				ParseError error = (ParseError) obj;
				return;
			case 3:
				DiPlayerLayer.p((DiRegistry) obj);
				return;
			case 4:
				((VastVideoPlayer.EventListener) obj).onAdClick();
				return;
			case 5:
				((VastVideoPlayer.EventListener) obj).onResumed();
				return;
			case 9:
				DiMacros.o((DiRegistry) obj);
				return;
			case 6:
				((c_2.b_2) obj).onVideoImpression();
				return;
			case 7:
				((c_2.b_2) obj).onVideoCompleted();
				return;
			// This kind works on the passed value, not on a stored target. It clears h on the
			// given c_2 and then calls a() on that same object.
			case 8:
				c_2 player = (c_2) obj;
				player.h.clear();
				player.a();
				return;
			case 10:
				((VastElementPresenter) obj).onConfigurationChanged();
				return;
			default:
				((VastElementPresenter) obj).onContentLoaded();
				return;
		}
	}
}
