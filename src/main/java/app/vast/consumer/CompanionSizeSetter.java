/*
 * Feeds a Float into a shared Companion.Builder: kind 0 sets the expanded height and every other
 * kind the asset width, so a non-Float throws ClassCastException at the cast.
 */
package app.vast.consumer;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Companion;

public final class CompanionSizeSetter implements Consumer {
	public final int kind;
	public final Companion.Builder builder;

	public CompanionSizeSetter(Companion.Builder builder, int kind) {
		this.kind = kind;
		this.builder = builder;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0:
				builder.setExpandedHeight((Float) obj);
				return;
			default:
				builder.setAssetWidth((Float) obj);
				return;
		}
	}
}
