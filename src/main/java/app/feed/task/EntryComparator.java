/*
 * Orders feed entries or media items by a mode fixed at construction, with one shared instance per
 * mode kept in the constants below. compare casts both arguments to the type its mode expects, so
 * callers must pass CachedEntry objects to modes 0 and 1 and MediaItem objects to mode 2; every
 * other mode treats each pair as equal.
 */
package app.feed.task;

import android.text.TextUtils;

import com.google.android.exoplayer2.MediaItem;

import java.text.Collator;
import java.util.Comparator;

import app.model3.CachedEntry;

public final class EntryComparator implements Comparator
{

    /**
     * Picks the branch of compare and never changes after construction.
     */
    public final int mode;

    public static final EntryComparator BY_DATE;
    public static final EntryComparator BY_DATE_DESC;
    public static final EntryComparator BY_PAGE;
    public static final EntryComparator BY_SEGMENT;
    public static final EntryComparator BY_TIME;
    public static final EntryComparator BY_ORDER;
    public static final EntryComparator BY_INDEX;
    public static final EntryComparator BY_ID;
    public static final EntryComparator BY_RANK;
    public static final EntryComparator BY_NAME;

    /**
     * The constants for modes 3 to 9 reach the default branch, so a stable sort such as
     * Collections.sort leaves a list's order unchanged under them.
     */
    static
    {
        BY_DATE = new EntryComparator(0);
        BY_DATE_DESC = new EntryComparator(1);
        BY_PAGE = new EntryComparator(2);
        BY_SEGMENT = new EntryComparator(3);
        BY_TIME = new EntryComparator(4);
        BY_ORDER = new EntryComparator(5);
        BY_INDEX = new EntryComparator(6);
        BY_ID = new EntryComparator(7);
        BY_RANK = new EntryComparator(8);
        BY_NAME = new EntryComparator(9);
    }

    public EntryComparator(int mode)
    {

        this.mode = mode;

    }

    @Override
    public int compare(Object o1, Object o2)
    {

        switch (mode)
        {

            // The Collator compares the decimal strings of the two dateMillis values with o2's
            // first, so for values with the same digit count the later date sorts first: 1700
            // against 1600 compares "1600" to "1700", and the negative result puts o1 ahead; a
            // zero or negative value on either side makes the pair equal.
            case 0:
                CachedEntry first = (CachedEntry) o1;
                CachedEntry second = (CachedEntry) o2;
                int result = 0;

                if (first.dateMillis > 0 && second.dateMillis > 0)
                {
                    result = Collator.getInstance().compare(String.valueOf(second.dateMillis), String.valueOf(first.dateMillis));
                }
                return result;

            // Runs the same steps as mode 0, so BY_DATE and BY_DATE_DESC give the same order.
            case 1:
                first = (CachedEntry) o1;
                second = (CachedEntry) o2;
                result = 0;

                if (first.dateMillis > 0 && second.dateMillis > 0)
                {
                    result = Collator.getInstance().compare(String.valueOf(second.dateMillis), String.valueOf(first.dateMillis));
                }
                return result;

            case 2:
                MediaItem one = (MediaItem) o1;
                MediaItem two = (MediaItem) o2;
                // Tags that are not strings count as empty pages
                String pageOne = one.localConfiguration.tag instanceof String ? (String) one.localConfiguration.tag : "";
                String pageTwo = two.localConfiguration.tag instanceof String ? (String) two.localConfiguration.tag : "";
                // Only two non-empty digit strings are compared as numbers, ascending: tags "3"
                // and "12" give 3 - 12 = -9, so page 3 comes first; any other pair counts as
                // equal.
                if (!TextUtils.isEmpty(pageOne) && !TextUtils.isEmpty(pageTwo) &&
                        TextUtils.isDigitsOnly(pageOne) && TextUtils.isDigitsOnly(pageTwo))
                {
                    return Integer.parseInt(pageOne) - Integer.parseInt(pageTwo);
                }
                return 0;

            // Modes 3 to 9 (ExoPlayer slow-motion segments, cache spans, track samples, metadata
            // entries, track selection and cache file names) are library internals that no app
            // code selects; they stand in EntryComparatorDroppedKinds, out of the build.
            default:
                return 0;
        }

    }

}
