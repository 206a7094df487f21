/*
 * Orders pairs of objects by one of several rules picked by the final mode field, each rule
 * casting both arguments to the type it expects. Modes 3 through 8 handle segments, content
 * entries, tracks, integers, metadata records and c_2 values, and every other mode, 9 included,
 * compares File objects by name.
 */
package app.feed.task;

// Kinds of EntryComparator that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import com.google.android.exoplayer2.metadata.mp4.SlowMotionData;
import com.google.common.collect.m0_2;
import com.google.common.collect.n_2;

import java.io.File;
import java.nio.charset.Charset;

import content.ContentIndex;

import app.subtitle.mp4.TrackIndex;

import metadata.MetadataIndex;

import charset.Charsets;

final class EntryComparatorDroppedKinds
{

    /**
     * Fixed when the instance is built, so one instance always applies the same ordering.
     */
    public final int mode;

    /**
     * Both arguments are cast without checks to the type of the chosen branch, so a pair of the
     * wrong type throws ClassCastException instead of returning a result.
     */
    public int compare(Object o1, Object o2)
    {

        switch (mode)
        {

            case 3:
                // The chain takes fields a, b and c of both segments in that order, and f() ends
                // it with the int result.
                return n_2.a.b(((SlowMotionData.Segment) o1).a, ((SlowMotionData.Segment) o2).a)
                        .b(((SlowMotionData.Segment) o1).b, ((SlowMotionData.Segment) o2).b)
                        .a(((SlowMotionData.Segment) o1).c, ((SlowMotionData.Segment) o2).c)
                        .f();

            case 4:
                ContentIndex.Entry left = (ContentIndex.Entry) o1;
                ContentIndex.Entry right = (ContentIndex.Entry) o2;

                // Entries are ordered only by the sortKey of their data, so entries whose keys
                // compare equal are treated as equal.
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
            // Any mode not matched above also lands here. Example: with o1 named a.txt and o2
            // named b.txt, "b.txt".compareTo("a.txt") is positive, so a.txt sorts after b.txt.
            default:
                File fileOne = (File) o1;
                File fileTwo = (File) o2;
                Charset charset = Charsets.DEFAULT;
                // Descending by file name, using case-sensitive String order.
                return fileTwo.getName().compareTo(fileOne.getName());
        }

    }


}
