/*
 * Writes one incoming value into a shared Companion.Builder. Kind 0 sets the id, 1 the API
 * framework and any other kind the asset height, each after a cast that rejects values of the
 * wrong type.
 */
package app.vast.consumer;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Companion;

public final class CompanionIdSetter implements Consumer {
	public final int kind;
	public final Companion.Builder builder;

	public CompanionIdSetter(Companion.Builder builder, int kind) {
		this.kind = kind;
		this.builder = builder;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0:
				builder.setId((String) obj);
				return;
			case 1:
				builder.setApiFramework((String) obj);
				return;
			default:
				builder.setAssetHeight((Float) obj);
				return;
		}
	}
}
