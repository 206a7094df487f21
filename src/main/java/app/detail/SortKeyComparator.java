package app.detail;

import android.text.TextUtils;

import com.smaato.sdk.core.csm.CsmAdPresenterBuilderImpl;
import com.smaato.sdk.core.csm.Network;
import com.smaato.sdk.core.gdpr.tcfv2.model.SortedVector;

import java.net.CookieManager;
import java.text.Collator;
import java.util.Comparator;
import java.util.List;

import app.model2.SubtitleTrack;
import app.subtitle.mp4.TimedCue;
import m9.MetadataIndex.MetadataItem;
import m9.MetadataIndex.MetadataKey;
import o9.ScoreSorter;
import o9.ScoreSorter.ScoredItem;

/** Comparator whose ordering is selected by {@code kind}. */
public final class SortKeyComparator implements Comparator {
    /**
     * Shared instances. Kind 6 has no case of its own, so it goes through the default branch like
     * any unlisted value and compares its arguments as Integers.
     */
    public static final SortKeyComparator NAME = new SortKeyComparator(0);
    public static final SortKeyComparator TIMESTAMP = new SortKeyComparator(1);
    public static final SortKeyComparator FIRST_ITEM = new SortKeyComparator(2);
    public static final SortKeyComparator RANK = new SortKeyComparator(3);
    public static final SortKeyComparator SCORE = new SortKeyComparator(4);
    public static final SortKeyComparator NETWORK = new SortKeyComparator(5);
    public static final SortKeyComparator INTEGER = new SortKeyComparator(6);

    public SortKeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result = 0;
        switch (this.kind) {
            case 5:
                return CsmAdPresenterBuilderImpl.c((Network) first, (Network) second);
            case 2:
                // Lists are ordered by their first MetadataKey only, so later elements never
                // matter. An empty list throws IndexOutOfBoundsException.
                return ((MetadataKey) ((List) first).get(0)).compareTo((MetadataKey) ((List) second).get(0));
            case 3:
                return MetadataItem.compareByKey((MetadataItem) first, (MetadataItem) second);
            case 4:
                ScoredItem scoredItem = (ScoredItem) first;
                ScoredItem scoredItem2 = (ScoredItem) second;
                Comparator comparator = ScoreSorter.SCORE_ORDER;
                // Sorts by ascending score. Float.compare puts NaN after every number and -0.0
                // before 0.0.
                return Float.compare(scoredItem.score, scoredItem2.score);
            default:
                return SortedVector.a((Integer) first, (Integer) second);
            case 1:
                TimedCue timedCue = (TimedCue) first;
                return Long.compare(timedCue.startTime, ((TimedCue) second).startTime);
            case 0:
                SubtitleTrack a = (SubtitleTrack) first;
                SubtitleTrack b = (SubtitleTrack) second;
                CookieManager cookieManager = BasePlayerActivity.cookieManager;
                // A null or empty language on either side gives 0, so such a track compares equal
                // to every other track. Otherwise the Collator for the default locale decides.
                if (!TextUtils.isEmpty(a.subLanguage) && !TextUtils.isEmpty(b.subLanguage)) {
                    result = Collator.getInstance().compare(a.subLanguage, b.subLanguage);
                }
                return result;
        }
    }

    public final int kind;

}
