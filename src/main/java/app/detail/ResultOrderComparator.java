package app.detail;

import android.text.TextUtils;

import com.google.common.collect.ComparisonChain;
import com.verizon.ads.Logger;
import com.verizon.ads.vastcontroller.VASTParser;
import com.verizon.ads.vastcontroller.VASTVideoView;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import d9.SourceOrder;
import app.relatedposts.VideoContextSheet;
import app.model2.SubtitleTrack;
import m9.MetadataIndex.MetadataItem;
import m9.MetadataOrder;
import app.feed.task.EntryComparator;
import o9.ScoreSorter;
import o9.ScoreSorter.ScoredItem;
import s7.PlaylistEntry;
import w8.SortableItem;

/** Comparator whose ordering is selected by {@code kind}. */
public final class ResultOrderComparator implements Comparator {
    /**
     * Kind 6 goes through the default branch like any unlisted value and orders VASTParser.Button
     * objects by position.
     */
    public static final ResultOrderComparator BY_STRING_ORDER = new ResultOrderComparator(0);
    public static final ResultOrderComparator BY_NAME = new ResultOrderComparator(1);
    public static final ResultOrderComparator BY_SEQUENCE = new ResultOrderComparator(2);
    public static final ResultOrderComparator BY_RANK_LIST = new ResultOrderComparator(3);
    public static final ResultOrderComparator BY_SCORE_DESC = new ResultOrderComparator(4);
    public static final ResultOrderComparator BY_ORDER = new ResultOrderComparator(5);
    public static final ResultOrderComparator BY_POSITION = new ResultOrderComparator(6);

    public ResultOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        int difference;
        int result = 0;
        switch (this.kind) {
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
            case 1:
                SubtitleTrack firstTrack = (SubtitleTrack) first;
                SubtitleTrack secondTrack = (SubtitleTrack) second;
                int requestCode = VideoContextSheet.requestCode;
                if (!TextUtils.isEmpty(firstTrack.subLanguage) && !TextUtils.isEmpty(secondTrack.subLanguage)) {
                    result = Collator.getInstance().compare(firstTrack.subLanguage, secondTrack.subLanguage);
                }
                return result;
            case 0:
                PlaylistEntry firstEntry = (PlaylistEntry) first;
                PlaylistEntry secondEntry = (PlaylistEntry) second;
                PlaylistEntry.Payload payload = firstEntry.payload;
                // A null payload on either entry throws NullPointerException before anything is
                // compared.
                Objects.requireNonNull(payload);
                String secondValue = "";
                // A payload value that is not a String becomes "", and the check below turns that
                // into 0.
                String firstValue = payload.value instanceof String ? (String) firstEntry.payload.value : secondValue;
                PlaylistEntry.Payload payload2 = secondEntry.payload;
                Objects.requireNonNull(payload2);
                if (payload2.value instanceof String) {
                    secondValue = (String) secondEntry.payload.value;
                }
                // Values are compared as numbers only when both are non-empty digit strings. For
                // example, "12" vs "3" gives 9, so "3" comes first. Any other pair compares equal.
                // A digit string beyond int range makes parseInt throw NumberFormatException.
                if (TextUtils.isEmpty(firstValue) || TextUtils.isEmpty(secondValue) || !TextUtils.isDigitsOnly(firstValue) || !TextUtils.isDigitsOnly(secondValue)) {
                    difference = 0;
                } else {
                    Objects.requireNonNull(firstValue);
                    int parseInt = Integer.parseInt(firstValue);
                    Objects.requireNonNull(secondValue);
                    difference = parseInt - Integer.parseInt(secondValue);
                }
                return difference;
        }
    }

    public final int kind;

}
