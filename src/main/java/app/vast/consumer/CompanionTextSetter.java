/*
 * Applies one value to a shared Companion.Builder by kind. Kind 0 sets the click-through and 1 the
 * alt text, both from a String. Kind 2 sets the expanded width and any other kind the height, both
 * expecting a Float.
 */
package app.vast.consumer;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Companion;

public final class CompanionTextSetter implements Consumer {
	public final int kind;
	public final Companion.Builder builder;

	public CompanionTextSetter(Companion.Builder builder, int kind) {
		this.kind = kind;
		this.builder = builder;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0:
				builder.setCompanionClickThrough((String) obj);
				return;
			case 1:
				builder.setAltText((String) obj);
				return;
			case 2:
				builder.setExpandedWidth((Float) obj);
				return;
			default:
				builder.setHeight((Float) obj);
				return;
		}
	}
}
