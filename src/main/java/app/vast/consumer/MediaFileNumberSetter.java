/*
 * Writes one value into a shared MediaFile.Builder. Kind 0 sets the bitrate from an Integer, kind
 * 1 the media type from a String, and any other kind the height from a Float.
 */
package app.vast.consumer;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.MediaFile;

public final class MediaFileNumberSetter implements Consumer {
	public final int kind;
	public final MediaFile.Builder builder;

	public MediaFileNumberSetter(MediaFile.Builder builder, int kind) {
		this.kind = kind;
		this.builder = builder;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0:
				builder.setBitrate((Integer) obj);
				return;
			case 1:
				builder.setMediaType((String) obj);
				return;
			default:
				builder.setHeight((Float) obj);
				return;
		}
	}
}
