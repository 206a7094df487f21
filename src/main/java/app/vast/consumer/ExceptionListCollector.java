/*
 * Shares one list across kinds. Kind 1 appends every element of an incoming list, while kind 0 and
 * any other value hand the list and an Exception to ViewableImpressionParser.b or WrapperParser.f.
 */
package app.vast.consumer;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.ViewableImpressionParser;
import com.smaato.sdk.video.vast.parser.WrapperParser;

import java.util.List;

public final class ExceptionListCollector implements Consumer {
	public final int kind;
	public final List list;

	public ExceptionListCollector(List list, int kind) {
		this.kind = kind;
		this.list = list;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0:
				ViewableImpressionParser.b(list, (Exception) obj);
				return;
			case 1:
				list.addAll((List) obj);
				return;
			default:
				WrapperParser.f(list, (Exception) obj);
				return;
		}
	}
}
