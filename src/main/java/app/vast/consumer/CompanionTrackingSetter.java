/*
 * Applies one value to a shared Companion.Builder. Kind 0 sets the tracking events from a List,
 * kind 1 the px ratio and any other kind the width, the last two taking a Float that is cast
 * first.
 */
package app.vast.consumer;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Companion;

import java.util.List;

public final class CompanionTrackingSetter implements Consumer {
	public final int kind;
	public final Companion.Builder builder;

	public CompanionTrackingSetter(Companion.Builder builder, int kind) {
		this.kind = kind;
		this.builder = builder;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0:
				builder.setTrackingEvents((List) obj);
				return;
			case 1:
				builder.setPxRatio((Float) obj);
				return;
			default:
				builder.setWidth((Float) obj);
				return;
		}
	}
}
