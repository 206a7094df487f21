/*
 * Binds a Wrapper.Builder and a list at construction and forwards each ParseResult with both to
 * WrapperParser.i for kind 0, or to WrapperParser.c for any other kind. This lets those static
 * helpers be used where a NonNullConsumer is expected.
 */
package app.vast.consumer;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.WrapperParser;

import java.util.List;

public final class WrapperParseConsumer implements NonNullConsumer {
	public final int kind;
	public final Wrapper.Builder builder;
	public final List list;

	public WrapperParseConsumer(Wrapper.Builder builder, List list, int kind) {
		this.kind = kind;
		this.builder = builder;
		this.list = list;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0:
				WrapperParser.i(builder, list, (ParseResult) obj);
				return;
			default:
				WrapperParser.c(builder, list, (ParseResult) obj);
		}
	}
}
