/*
 * Immutable value of one calendar event as CalendarUtils writes and reads it; every field is set
 * once by the constructor.
 */
package unnamed;

/** A calendar event: texts, start and end (ms), reminder (minutes before), time zone, repeat rule. */
public class CalendarEvent {

    private final String title;
    private final String description;
    private final String location;
    private final long start;
    private final long end;
    /**
     * Minutes before the start; events read back by CalendarUtils carry 0 here, since no reminder
     * is queried.
     */
    private final int reminderMinutes;
    /**
     * Neither written nor read by CalendarUtils; its queries leave it null.
     */
    private final String url;
    private final String timeZone;
    /**
     * Repeat rule text. Null means a single event, and CalendarUtils then writes no RRULE column.
     */
    private final String rrule;

    public CalendarEvent(String title, String description, String location, long start, long end,
                         int reminderMinutes, String url, String timeZone, String rrule) {
        this.title = title;
        this.description = description;
        this.location = location;
        this.start = start;
        this.end = end;
        this.reminderMinutes = reminderMinutes;
        this.url = url;
        this.timeZone = timeZone;
        this.rrule = rrule;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public int getReminderMinutes() {
        return reminderMinutes;
    }

    public String getUrl() {
        return url;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getRrule() {
        return rrule;
    }

    @Override
    public String toString() {
        // Shows only the title and the start-end span, for example CalendarEvent{Feed, 1000-2000}.
        return "CalendarEvent{" + title + ", " + start + "-" + end + "}";
    }
}
