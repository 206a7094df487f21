package app.feed.task;

import android.text.TextUtils;

import com.google.android.exoplayer2.metadata.mp4.SlowMotionData;
import com.google.common.collect.m0_2;
import com.google.common.collect.n_2;

import java.io.File;
import java.nio.charset.Charset;
import java.text.Collator;
import java.util.Comparator;

import app.model3.CachedEntry;

import media.PlaylistEntry;

import content.ContentIndex;

import app.subtitle.mp4.TrackIndex;

import metadata.MetadataIndex;

import charset.Charsets;

/**
 * One Comparator whose mode picks the element type and the ordering. Each mode casts both
 * arguments, so using a constant on other element types throws ClassCastException.
 */
public final class EntryComparator implements Comparator
{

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

            case 0:
                CachedEntry first = (CachedEntry) o1;
                CachedEntry second = (CachedEntry) o2;
                int result = 0;

                // A date of 0 or below compares equal to anything. The dates are compared as
                // decimal strings with the default-locale Collator, second argument first. That
                // matches numeric order only when both dates have the same number of digits.
                if (first.date > 0 && second.date > 0)
                {
                    result = Collator.getInstance().compare(String.valueOf(second.date), String.valueOf(first.date));
                }
                return result;

            case 1:
                first = (CachedEntry) o1;
                second = (CachedEntry) o2;
                result = 0;

                if (first.date > 0 && second.date > 0)
                {
                    result = Collator.getInstance().compare(String.valueOf(second.date), String.valueOf(first.date));
                }
                return result;

            case 2:
                PlaylistEntry one = (PlaylistEntry) o1;
                PlaylistEntry two = (PlaylistEntry) o2;
                // Tags that are not strings count as empty pages
                String pageOne = one.meta.tag instanceof String ? (String) one.meta.tag : "";
                String pageTwo = two.meta.tag instanceof String ? (String) two.meta.tag : "";
                // Only tags made entirely of digits are compared numerically. Example: "3" against
                // "12" gives -9. Any other pair compares equal.
                if (!TextUtils.isEmpty(pageOne) && !TextUtils.isEmpty(pageTwo) &&
                        TextUtils.isDigitsOnly(pageOne) && TextUtils.isDigitsOnly(pageTwo))
                {
                    return Integer.parseInt(pageOne) - Integer.parseInt(pageTwo);
                }
                return 0;

            case 3:
                return n_2.a.b(((SlowMotionData.Segment) o1).a, ((SlowMotionData.Segment) o2).a)
                        .b(((SlowMotionData.Segment) o1).b, ((SlowMotionData.Segment) o2).b)
                        .a(((SlowMotionData.Segment) o1).c, ((SlowMotionData.Segment) o2).c)
                        .f();

            case 4:
                ContentIndex.Entry left = (ContentIndex.Entry) o1;
                ContentIndex.Entry right = (ContentIndex.Entry) o2;

                return ContentIndex.compareKeys(left.data.sortKey, right.data.sortKey);

            case 5:
                // Ascending by sample index.
                TrackIndex.Track a = (TrackIndex.Track) o1;
                TrackIndex.Track b = (TrackIndex.Track) o2;

                return Integer.compare(a.sample.index, b.sample.index);

            case 6:
                Integer ia = (Integer) o1;
                Integer ib = (Integer) o2;

                final m0_2<Integer> byMimeType = MetadataIndex.ENTRIES_MIME_TYPE;

                return 0;


            case 7:
                return MetadataIndex.Record.compareRecords(
                        (MetadataIndex.Record) o1, (MetadataIndex.Record) o2);

            case 8:
                com.google.android.exoplayer2.ui.e.c_2 lefts = (com.google.android.exoplayer2.ui.e.c_2) o1;
                com.google.android.exoplayer2.ui.e.c_2 rights = (com.google.android.exoplayer2.ui.e.c_2) o2;

                // Descending: fields a, then c, then d, each compared with the arguments swapped.
                int comparasion = Integer.compare(rights.a, lefts.a);

                if (comparasion == 0)
                {
                    comparasion = rights.c.compareTo(lefts.c);

                    if (comparasion == 0)
                    {
                        comparasion = rights.d.compareTo(lefts.d);
                    }
                }

                return comparasion;

            case 9:
            default:
                File fileOne = (File) o1;
                File fileTwo = (File) o2;
                Charset charset = Charsets.DEFAULT;
                // Descending by file name, using case-sensitive String order.
                return fileTwo.getName().compareTo(fileOne.getName());
        }

    }

}
