/*
 * Routes each value handed to accept into one shared list, and the kind fixed at construction
 * chooses the cast applied first. Kinds 0 to 4 add a single element, while 5 and any other value
 * append every element of an incoming list.
 */
package app.vast.consumer;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.VastBeacon;
import com.smaato.sdk.video.vast.parser.ParseError;

import java.util.List;

public final class BeaconCollector implements Consumer {
	public final int kind;
	public final List list;

	public BeaconCollector(List list, int kind) {
		this.kind = kind;
		this.list = list;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0:
				list.add((VastBeacon) obj);
				return;
			case 1:
				list.add((ParseError) obj);
				return;
			case 2:
				list.add((String) obj);
				return;
			case 3:
				list.add((VastBeacon) obj);
				return;
			case 4:
				list.add((ParseError) obj);
				return;
			case 5:
				list.addAll((List) obj);
				return;
			default:
				list.addAll((List) obj);
				return;
		}
	}
}
