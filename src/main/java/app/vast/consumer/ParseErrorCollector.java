/*
 * Serves many parsers as one list-filling Consumer, where kind, from 0 to 27 plus a default, picks
 * what happens to the value. Most kinds add one cast element (ParseError, Companion,
 * StaticResource or String) or append a whole incoming list. Kinds 5, 14, 18, 23, 24 and 26 pass
 * the list and an Exception to static parser helpers.
 */
package app.vast.consumer;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.StaticResource;
import com.smaato.sdk.video.vast.parser.CompanionAdsParser;
import com.smaato.sdk.video.vast.parser.InLineParser;
import com.smaato.sdk.video.vast.parser.LinearParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.parser.VastTreeParser;
import com.smaato.sdk.video.vast.parser.VideoClicksParser;
import com.smaato.sdk.video.vast.parser.ViewableImpressionParser;

import java.util.List;

public final class ParseErrorCollector implements Consumer {
	public final int kind;
	public final List list;

	public ParseErrorCollector(List list, int kind) {
		this.kind = kind;
		this.list = list;
	}

	@Override
	public final void accept(Object obj) {
		// Many kinds share one action. Kinds 0, 3, 9, 10, 11, 16 and 19 to 22 all add a
		// ParseError, and kinds 1, 6, 13, 15, 17, 25 and 27 all append a list, so editing one case
		// leaves its twins unchanged.
		switch (kind) {
			case 0:
				list.add((ParseError) obj);
				return;
			case 1:
				list.addAll((List) obj);
				return;
			// There is no cast here, so unlike the other adding kinds this one accepts a value of
			// any type without throwing ClassCastException.
			case 2:
				list.add(obj);
				return;
			case 3:
				list.add((ParseError) obj);
				return;
			case 4:
				list.add((Companion) obj);
				return;
			case 5:
				CompanionAdsParser.d(list, (Exception) obj);
				return;
			case 6:
				list.addAll((List) obj);
				return;
			case 7:
				list.add((StaticResource) obj);
				return;
			case 8:
				list.add((String) obj);
				return;
			case 9:
				list.add((ParseError) obj);
				return;
			case 10:
				list.add((ParseError) obj);
				return;
			case 11:
				list.add((ParseError) obj);
				return;
			case 12:
				list.add((String) obj);
				return;
			case 13:
				list.addAll((List) obj);
				return;
			case 14:
				InLineParser.a(list, (Exception) obj);
				return;
			case 15:
				list.addAll((List) obj);
				return;
			case 16:
				list.add((ParseError) obj);
				return;
			case 17:
				list.addAll((List) obj);
				return;
			case 18:
				LinearParser.e(list, (Exception) obj);
				return;
			case 19:
				list.add((ParseError) obj);
				return;
			case 20:
				list.add((ParseError) obj);
				return;
			case 21:
				list.add((ParseError) obj);
				return;
			case 22:
				list.add((ParseError) obj);
				return;
			case 23:
				VastTreeParser.e(list, (Exception) obj);
				return;
			case 24:
				VideoClicksParser.e(list, (Exception) obj);
				return;
			case 25:
				list.addAll((List) obj);
				return;
			case 26:
				ViewableImpressionParser.d(list, (Exception) obj);
				return;
			case 27:
				list.addAll((List) obj);
				return;
			// Kind 28 and any larger or negative kind add the value as a String.
			default:
				list.add((String) obj);
				return;
		}
	}
}
