/*
 * Writes one value into a shared MediaFile.Builder. Kind 0 sets scalable from a Boolean, kind 1
 * the API framework and any other kind the type, both from a String.
 */
package app.vast.consumer;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.MediaFile;

public final class MediaFileFlagSetter implements Consumer {
	public final int kind;
	public final MediaFile.Builder builder;

	public MediaFileFlagSetter(MediaFile.Builder builder, int kind) {
		this.kind = kind;
		this.builder = builder;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0:
				builder.setScalable((Boolean) obj);
				return;
			case 1:
				builder.setApiFramework((String) obj);
				return;
			default:
				builder.setType((String) obj);
				return;
		}
	}
}
