/*
 * Sorts two kinds of app data: kind 0 puts stream MediaItems in numeric order of their String tag,
 * and kind 1 or any other kind orders subtitle tracks by language through the default-locale
 * Collator. Arguments of the wrong type fail with ClassCastException.
 */
package app.detail;

import android.text.TextUtils;

import com.google.android.exoplayer2.MediaItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Objects;

import app.relatedposts.VideoContextSheet;
import app.model2.SubtitleTrack;

/** Comparator whose ordering is selected by {@code kind}. */
public final class ResultOrderComparator implements Comparator {
    /**
     * Kind 0 orders stream MediaItems by their quality tag, kind 1 subtitle tracks by language.
     * Kinds 2 to 6 (VAST buttons, metadata items, scores, ranks) were library internals that no
     * app caller selects and are dropped.
     */
    public static final ResultOrderComparator BY_STRING_ORDER = new ResultOrderComparator(0);
    public static final ResultOrderComparator BY_NAME = new ResultOrderComparator(1);

    public ResultOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        int difference;
        int result = 0;
        switch (this.kind) {
            case 1:
            default:
                SubtitleTrack firstTrack = (SubtitleTrack) first;
                SubtitleTrack secondTrack = (SubtitleTrack) second;
                int requestCode = VideoContextSheet.requestCode;
                // If either language is empty the pair compares equal, returning 0 without
                // consulting the Collator.
                if (!TextUtils.isEmpty(firstTrack.subLanguage) && !TextUtils.isEmpty(secondTrack.subLanguage)) {
                    result = Collator.getInstance().compare(firstTrack.subLanguage, secondTrack.subLanguage);
                }
                return result;
            case 0:
                MediaItem firstEntry = (MediaItem) first;
                MediaItem secondEntry = (MediaItem) second;
                MediaItem.LocalConfiguration payload = firstEntry.localConfiguration;
                // Items without a local configuration throw NullPointerException here rather than
                // comparing.
                Objects.requireNonNull(payload);
                String secondValue = "";
                // A tag that is not a String, including null, is treated as the empty string.
                String firstValue = payload.tag instanceof String ? (String) firstEntry.localConfiguration.tag : secondValue;
                MediaItem.LocalConfiguration payload2 = secondEntry.localConfiguration;
                Objects.requireNonNull(payload2);
                if (payload2.tag instanceof String) {
                    secondValue = (String) secondEntry.localConfiguration.tag;
                }
                // Example: tags "720" and "1080" give -360, so 720 sorts first; a tag such as
                // "hd", an empty tag or a non-String tag makes the pair equal. Digit strings
                // beyond int range make parseInt throw NumberFormatException.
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

    /**
     * Read on every compare call to choose the branch; set only in the constructor.
     */
    public final int kind;

}
