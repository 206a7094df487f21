/*
 * Sets a Float on a shared Icon.Builder: the px ratio for kind 0 and the height for any other
 * kind. A non-Float value throws ClassCastException at the cast.
 */
package app.vast.consumer;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Icon;

public final class IconSizeSetter implements Consumer {
	public final int kind;
	public final Icon.Builder builder;

	public IconSizeSetter(Icon.Builder builder, int kind) {
		this.kind = kind;
		this.builder = builder;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0:
				builder.setPxRatio((Float) obj);
				return;
			default:
				builder.setHeight((Float) obj);
				return;
		}
	}
}
