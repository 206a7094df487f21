/*
 * Collects into one shared list, with kind selecting the action. Kinds 1 and 2 add a String or a
 * ParseError, and kind 3 appends a whole list. Kinds 0, 4 and any other value pass the list and an
 * Exception to static parser helpers.
 */
package app.vast.consumer;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.parser.ViewableImpressionParser;
import com.smaato.sdk.video.vast.parser.WrapperParser;

import java.util.List;

public final class ErrorListCollector implements Consumer {
	public final int kind;
	public final List list;

	public ErrorListCollector(List list, int kind) {
		this.kind = kind;
		this.list = list;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0:
				ViewableImpressionParser.e(list, (Exception) obj);
				return;
			case 1:
				list.add((String) obj);
				return;
			case 2:
				list.add((ParseError) obj);
				return;
			case 3:
				list.addAll((List) obj);
				return;
			case 4:
				WrapperParser.g(list, (Exception) obj);
				return;
			default:
				WrapperParser.h(list, (Exception) obj);
				return;
		}
	}
}
