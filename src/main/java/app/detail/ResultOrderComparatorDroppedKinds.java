package app.detail;

// Kinds of ResultOrderComparator that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import com.google.common.collect.ComparisonChain;
import com.verizon.ads.Logger;
import com.verizon.ads.vastcontroller.VASTParser;
import com.verizon.ads.vastcontroller.VASTVideoView;
import java.util.Collections;
import java.util.List;
import d9.SourceOrder;
import m9.MetadataIndex.MetadataItem;
import m9.MetadataOrder;
import app.feed.task.EntryComparator;
import o9.ScoreSorter;
import o9.ScoreSorter.ScoredItem;
import s7.PlaylistEntry;
import w8.SortableItem;

final class ResultOrderComparatorDroppedKinds {
    /**
     * Kind 6 goes through the default branch like any unlisted value and orders VASTParser.Button
     * objects by position.

    public static final ResultOrderComparator BY_SEQUENCE = new ResultOrderComparator(2);
    public static final ResultOrderComparator BY_RANK_LIST = new ResultOrderComparator(3);
    public static final ResultOrderComparator BY_SCORE_DESC = new ResultOrderComparator(4);
    public static final ResultOrderComparator BY_ORDER = new ResultOrderComparator(5);
    public static final ResultOrderComparator BY_POSITION = new ResultOrderComparator(6);

    void dropped() {
        switch (kind) {
            default:
                VASTParser.Button button = (VASTParser.Button) first;
                Logger logger = VASTVideoView.N;
                // Sorts by ascending position. For example, 2 - 5 = -3, so position 2 comes first.
                return button.position - ((VASTParser.Button) second).position;
            case 5:
                ScoredItem scoredItem = (ScoredItem) first;
                ScoredItem scoredItem2 = (ScoredItem) second;
                Comparator comparator = ScoreSorter.SCORE_ORDER;
                return scoredItem.order - scoredItem2.order;
            case 4:
                return MetadataItem.compareByDate((MetadataItem) first, (MetadataItem) second);
            case 3:
                List list = (List) first;
                List list2 = (List) second;
                // ComparisonChain stops at the first nonzero step. First it compares the two
                // Collections.max picks with BY_SCORE_DESC, which is kind 4 and uses
                // compareByDate. Next it compares list sizes, so the shorter list comes first.
                // Last it compares the second pair of max picks under ITEM_VALUE_ORDER. An empty
                // list makes Collections.max throw NoSuchElementException.
                return ComparisonChain.start().compare((MetadataItem) Collections.max(list, MetadataOrder.ITEM_KEY_ORDER), (MetadataItem) Collections.max(list2, EntryComparator.BY_ID), BY_SCORE_DESC).compare(list.size(), list2.size()).compare((MetadataItem) Collections.max(list, SortKeyComparator.RANK), (MetadataItem) Collections.max(list2, SourceOrder.SOURCE_ORDER), MetadataOrder.ITEM_VALUE_ORDER).result();
            case 2:
                SortableItem a = (SortableItem) first;
                SortableItem b = (SortableItem) second;
                // Sorts by ascending rank. Equal ranks fall back to the natural order of label.
                int compare = Integer.compare(a.rank, b.rank);
                return compare == 0 ? a.label.compareTo(b.label) : compare;
        }
    }

}
