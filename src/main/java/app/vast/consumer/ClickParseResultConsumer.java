/*
 * Forwards each ParseResult to one of four static parser helpers, together with the two lists
 * given at construction, so those helpers can be passed where a NonNullConsumer is expected.
 */
package app.vast.consumer;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.IconClicksParser;
import com.smaato.sdk.video.vast.parser.InLineParser;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.VideoClicksParser;

import java.util.List;

public final class ClickParseResultConsumer implements NonNullConsumer {
	public final int kind;
	public final List list;
	public final List otherList;

	public ClickParseResultConsumer(List list, List otherList, int kind) {
		this.kind = kind;
		this.list = list;
		this.otherList = otherList;
	}

	@Override
	public final void accept(Object obj) {
		// Kinds 0, 1 and 2 map to named parsers, and any other value falls to VideoClicksParser.a.
		// A value that is not a ParseResult throws ClassCastException before any helper runs.
		switch (kind) {
			case 0:
				CompanionParser.g(list, otherList, (ParseResult) obj);
				return;
			case 1:
				IconClicksParser.b(list, otherList, (ParseResult) obj);
				return;
			case 2:
				InLineParser.d(list, otherList, (ParseResult) obj);
				return;
			default:
				VideoClicksParser.a(list, otherList, (ParseResult) obj);
				return;
		}
	}
}
