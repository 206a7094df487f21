/*
 * Adapts three static parser helpers to the NonNullConsumer interface, binding two lists at
 * construction and passing them with each ParseResult. Kind 0 goes to ArrayXmlClassParser.a, kind
 * 1 to CompanionAdsParser.b, and any other kind to InLineParser.g.
 */
package app.vast.consumer;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.parser.ArrayXmlClassParser;
import com.smaato.sdk.video.vast.parser.CompanionAdsParser;
import com.smaato.sdk.video.vast.parser.InLineParser;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.util.List;

public final class ParseResultListConsumer implements NonNullConsumer {
	public final int kind;
	public final List list;
	public final List otherList;

	public ParseResultListConsumer(List list, List otherList, int kind) {
		this.kind = kind;
		this.list = list;
		this.otherList = otherList;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0:
				ArrayXmlClassParser.a(list, otherList, (ParseResult) obj);
				return;
			case 1:
				CompanionAdsParser.b(list, otherList, (ParseResult) obj);
				return;
			default:
				InLineParser.g(list, otherList, (ParseResult) obj);
				return;
		}
	}
}
