/*
 * Writes one value into a shared Wrapper.Builder. Kind 0 sets fallback-on-no-ad from a Boolean,
 * kind 1 the ad verifications from a List, and any other kind the VAST ad tag URI from a String.
 */
package app.vast.consumer;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Wrapper;

import java.util.List;

public final class WrapperFieldSetter implements Consumer {
	public final int kind;
	public final Wrapper.Builder builder;

	public WrapperFieldSetter(Wrapper.Builder builder, int kind) {
		this.kind = kind;
		this.builder = builder;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0:
				builder.setFallbackOnNoAd((Boolean) obj);
				return;
			case 1:
				builder.setAdVerifications((List) obj);
				return;
			default:
				builder.setVastAdTagUri((String) obj);
				return;
		}
	}
}
