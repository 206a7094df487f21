/*
 * Binds two lists at construction and forwards each ParseResult, with both lists, to a static
 * parser helper chosen by kind. Kind 0 goes to CompanionParser.j, 1 to InLineParser.h and any
 * other value to VerificationParser.a. A value that is not a ParseResult fails at the cast before
 * any helper runs.
 */
package app.vast.consumer;

import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.InLineParser;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.VerificationParser;

import java.util.List;

public final class ParseResultVerifier implements NonNullConsumer {
	public final int kind;
	public final List list;
	public final List otherList;

	public ParseResultVerifier(List list, List otherList, int kind) {
		this.kind = kind;
		this.list = list;
		this.otherList = otherList;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0:
				CompanionParser.j(list, otherList, (ParseResult) obj);
				return;
			case 1:
				InLineParser.h(list, otherList, (ParseResult) obj);
				return;
			default:
				VerificationParser.a(list, otherList, (ParseResult) obj);
				return;
		}
	}
}
