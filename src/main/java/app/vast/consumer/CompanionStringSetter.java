/*
 * Passes a String into a shared Companion.Builder, setting the ad slot ID for kind 0 and the
 * rendering mode for every other kind. Both fields are final, so one instance keeps one builder
 * and one role.
 */
package app.vast.consumer;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Companion;

public final class CompanionStringSetter implements Consumer {
	public final int kind;
	public final Companion.Builder builder;

	public CompanionStringSetter(Companion.Builder builder, int kind) {
		this.kind = kind;
		this.builder = builder;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0:
				builder.setAdSlotID((String) obj);
				return;
			default:
				builder.setRenderingMode((String) obj);
				return;
		}
	}
}
