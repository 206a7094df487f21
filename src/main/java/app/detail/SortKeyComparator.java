package app.detail;

import android.text.TextUtils;

import java.net.CookieManager;
import java.text.Collator;
import java.util.Comparator;

import app.model2.SubtitleTrack;

/** Comparator whose ordering is selected by {@code kind}. */
public final class SortKeyComparator implements Comparator {
    /**
     * Shared instance. Kinds 1 to 6 (cue times, metadata keys and scores, Smaato networks) were
     * library internals that no app caller selects and are dropped; kind 0 is the app's.
     */
    public static final SortKeyComparator NAME = new SortKeyComparator(0);

    public SortKeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result = 0;
        switch (this.kind) {
            case 0:
            default:
                SubtitleTrack a = (SubtitleTrack) first;
                SubtitleTrack b = (SubtitleTrack) second;
                CookieManager cookieManager = BasePlayerActivity.cookieManager;
                // A track with no language sorts last, and among such tracks each compares equal
                // to every other track. Otherwise the Collator for the default locale decides.
                if (!TextUtils.isEmpty(a.subLanguage) && !TextUtils.isEmpty(b.subLanguage)) {
                    result = Collator.getInstance().compare(a.subLanguage, b.subLanguage);
                } else {
                    result = Boolean.compare(TextUtils.isEmpty(a.subLanguage), TextUtils.isEmpty(b.subLanguage));
                }
                return result;
        }
    }

    public final int kind;

}
