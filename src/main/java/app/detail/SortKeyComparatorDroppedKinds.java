/*
 * Orders two objects by the kind fixed in the constructor: each static constant holds one kind,
 * and dropped() switches on it, casts both arguments to that kind's type and returns a negative,
 * zero or positive result. Because the switch matches by value, the default placed before case 1
 * does not stop kind 1 from reaching its own case.
 */
package app.detail;

// Kinds of SortKeyComparator that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import com.smaato.sdk.core.csm.CsmAdPresenterBuilderImpl;
import com.smaato.sdk.core.csm.Network;
import com.smaato.sdk.core.gdpr.tcfv2.model.SortedVector;
import java.util.List;
import app.subtitle.mp4.TimedCue;
import m9.MetadataIndex.MetadataItem;
import m9.MetadataIndex.MetadataKey;
import o9.ScoreSorter;
import o9.ScoreSorter.ScoredItem;

final class SortKeyComparatorDroppedKinds {

    public static final SortKeyComparator TIMESTAMP = new SortKeyComparator(1);
    public static final SortKeyComparator FIRST_ITEM = new SortKeyComparator(2);
    public static final SortKeyComparator RANK = new SortKeyComparator(3);
    public static final SortKeyComparator SCORE = new SortKeyComparator(4);
    public static final SortKeyComparator NETWORK = new SortKeyComparator(5);
    public static final SortKeyComparator INTEGER = new SortKeyComparator(6);

    void dropped() {
        switch (kind) {
            case 5:
                return CsmAdPresenterBuilderImpl.c((Network) first, (Network) second);
            case 2:
                // Only the first element of each list is compared, so an empty list makes get(0)
                // throw IndexOutOfBoundsException.
                return ((MetadataKey) ((List) first).get(0)).compareTo((MetadataKey) ((List) second).get(0));
            case 3:
                return MetadataItem.compareByKey((MetadataItem) first, (MetadataItem) second);
            case 4:
                ScoredItem scoredItem = (ScoredItem) first;
                ScoredItem scoredItem2 = (ScoredItem) second;
                Comparator comparator = ScoreSorter.SCORE_ORDER;
                // Ascending by score; Float.compare puts NaN above every other value, so NaN
                // scores sort last.
                return Float.compare(scoredItem.score, scoredItem2.score);
            // Kind 6, and any kind without its own case, lands here and casts both arguments to
            // Integer.
            default:
                return SortedVector.a((Integer) first, (Integer) second);
            case 1:
                TimedCue timedCue = (TimedCue) first;
                // Ascending by start time; for example, cues starting at 500 and 200 compare as
                // positive, so the one at 200 comes first.
                return Long.compare(timedCue.startTime, ((TimedCue) second).startTime);
        }
    }

}
