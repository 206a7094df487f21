/*
 * Writes one value into a shared Wrapper.Builder, setting allow-multiple-ads from a Boolean for
 * kind 0 and the creatives from a List for any other kind.
 */
package app.vast.consumer;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Wrapper;

import java.util.List;

public final class WrapperFlagSetter implements Consumer {
	public final int kind;
	public final Wrapper.Builder builder;

	public WrapperFlagSetter(Wrapper.Builder builder, int kind) {
		this.kind = kind;
		this.builder = builder;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0:
				builder.setAllowMultipleAds((Boolean) obj);
				return;
			default:
				builder.setCreatives((List) obj);
				return;
		}
	}
}
