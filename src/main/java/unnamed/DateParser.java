/*
 * Converts between date text, Date and epoch milliseconds, using the default locale and time zone.
 * parseDate tries the full pattern first and falls back to the date-only one; parse and
 * parseMillis turn a failure or null into -1, and format turns a null Date into an empty string.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates and times as text ("yyyy-MM-dd HH:mm:ss", or "yyyy-MM-dd") and milliseconds. */
public final class DateParser {

    /**
     * Order matters: SimpleDateFormat.parse(String) ignores trailing text, so the date-only
     * pattern would also accept full text and drop its time; the longer pattern is tried first.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    private DateParser() {
    }

    /** The time in milliseconds, or -1 when the text is not a date. */
    public static long parse(String text) {
        Date date = parseDate(text);
        // Example: date-only text fails the first pattern, matches the second and gives midnight
        // local time of that day in milliseconds.
        return date == null ? -1 : date.getTime();
    }

    public static long parseMillis(String text) {
        return parse(text);
    }

    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                // A new SimpleDateFormat is built on every call, since one instance must not be
                // shared between threads.
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    public static long toTimestamp(Date date) {
        // Throws NullPointerException on a null date, unlike format, which returns an empty
        // string.
        return date.getTime();
    }

    public static String formatNow(DateFormat format) {
        return format.format(new Date());
    }

    public static String currentTime(DateFormat format) {
        return formatNow(format);
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static boolean isToday(long millis) {
        // Both calendars use the default time zone, so today means the device's local day.
        Calendar day = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        day.setTimeInMillis(millis);
        // Compares the calendar day, not a 24-hour window: 23:59 and 00:01 of the next day are
        // different days.
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }
}
