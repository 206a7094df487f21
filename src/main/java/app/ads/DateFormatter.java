package app.ads;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the dates of feeds and APIs into epoch milliseconds and formats them for the lists.
 */
public final class DateFormatter {

    /** ISO 8601 forms, as the YouTube Data API and Atom feeds write them. */
    private static final String[] ISO_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ",
            // WordPress REST writes date_gmt without a zone
            "yyyy-MM-dd'T'HH:mm:ss"};

    /** RSS (RFC 822) and other forms feeds use, tried after the ISO ones. */
    private static final String[] FEED_PATTERNS = {
            "EEE, dd MMM yyyy HH:mm:ss Z", "EEE, dd MMM yyyy HH:mm:ss zzz", "EEE, dd MMM yyyy HH:mm Z",
            "dd MMM yyyy HH:mm:ss Z", "EEE, dd MMM yyyy", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    /** ISO 8601 duration, for example PT1H2M30S or P1DT2H. */
    private static final Pattern DURATION = Pattern.compile(
            "P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?");

    private DateFormatter() {
    }

    /**
     * Epoch milliseconds of a date text, or 0 when it can't be read. isIso limits the forms to
     * ISO 8601; otherwise the RSS forms are tried as well. Times without a zone count as UTC.
     */
    public static long parse(String dateText, boolean isIso) {
        if (TextUtils.isEmpty(dateText)) {
            return 0L;
        }
        String text = dateText.trim();
        long millis = parseWith(text, ISO_PATTERNS);
        if (millis == 0L && !isIso) {
            millis = parseWith(text, FEED_PATTERNS);
        }
        return millis;
    }

    private static long parseWith(String text, String[] patterns) {
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                format.setLenient(false);
                ParsePosition position = new ParsePosition(0);
                Date date = format.parse(text, position);
                // The whole text must be consumed, so a date-only pattern does not swallow a
                // longer form that a later pattern reads fully.
                if (date != null && position.getIndex() == text.length()) {
                    return date.getTime();
                }
            } catch (IllegalArgumentException ignored) {
                // A pattern letter the platform lacks (X before API 24) is skipped.
            }
        }
        return 0L;
    }

    /** The current time in epoch milliseconds, for items that carry no date. */
    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * An ISO 8601 duration as a clock time with two-digit fields: "PT5M30S" gives "05:30" and
     * "PT1H2M3S" gives "01:02:03". "" when the text is not a duration.
     */
    public static String formatDuration(String isoDuration) {
        if (TextUtils.isEmpty(isoDuration)) {
            return "";
        }
        Matcher matcher = DURATION.matcher(isoDuration.trim());
        if (!matcher.matches()) {
            return "";
        }
        long hours = number(matcher.group(1)) * 24 + number(matcher.group(2));
        long minutes = number(matcher.group(3));
        long seconds = number(matcher.group(4));
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private static long number(String group) {
        return group == null ? 0L : Long.parseLong(group);
    }

    /**
     * A stored date text as the lists show dates, relative to now ("5 min. ago"); "" when the
     * text can't be read, and callers then keep it as it is.
     */
    public static String format(String dateText) {
        long millis = parse(dateText, false);
        if (millis <= 0L) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL).toString();
    }
}
