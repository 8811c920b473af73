/*
 * Adds, deletes and reads events in the device calendar through the CalendarContract content
 * provider. Each entry point first checks both calendar permissions. Adding inserts the event into
 * the first calendar the provider lists, then inserts one alert reminder for it.
 */
package unnamed;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

/**
 * Events in the phone's calendar (the first calendar there). Adding gives the event id, -1 when
 * it fails and -2 without the calendar permissions; deleting gives the rows deleted or -2.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * Both read and write permission are required, even for a query or a delete.
     */
    private static boolean permitted(Context context) {
        return PermissionUtils.hasPermissions(context, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    /**
     * Takes whichever row comes first, with no sort or filter. It gives -1 when the provider lists
     * no calendar or the query gives no cursor.
     */
    private static long firstCalendarId(Context context) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    public static long addCalendarEvent(Context context, CalendarEvent event, int color) {
        if (!permitted(context)) {
            return -2;
        }
        long calendarId = firstCalendarId(context);
        // No calendar gives -1, the same as a failed event insert, so callers cannot tell the two
        // apart.
        if (calendarId < 0) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        values.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
        values.put(CalendarContract.Events.DTSTART, event.getStart());
        values.put(CalendarContract.Events.DTEND, event.getEnd());
        // The time zone is stored as given; the provider expects one for a timed event.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, event.getTimeZone());
        values.put(CalendarContract.Events.EVENT_COLOR, color);
        if (event.getRrule() != null) {
            values.put(CalendarContract.Events.RRULE, event.getRrule());
        }
        Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        if (uri == null) {
            return -1;
        }
        // The new row id is the last path segment of the returned Uri; for example, …/events/57
        // gives 57.
        long eventId = ContentUris.parseId(uri);
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminder.put(CalendarContract.Reminders.MINUTES, event.getReminderMinutes());
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // The reminder insert's result is not checked; the event id is returned either way.
        context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        return eventId;
    }

    public static int deleteCalendarEvent(Context context, long eventId) {
        if (!permitted(context)) {
            return -2;
        }
        // Gives the number of rows removed, 0 when no event has that id.
        return context.getContentResolver().delete(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
    }

    /**
     * Null without permission or when no event has the id.
     */
    public static CalendarEvent queryCalendarEvent(Context context, long eventId) {
        if (!permitted(context)) {
            return null;
        }
        // The order of these columns fixes the indexes read below.
        String[] columns = {CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND,
                CalendarContract.Events.EVENT_TIMEZONE, CalendarContract.Events.RRULE};
        try (Cursor c = context.getContentResolver().query(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), columns, null, null, null)) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            // Columns are read by position in the array above. Reminder minutes and url are not
            // queried, so they come back as 0 and null.
            return new CalendarEvent(c.getString(0), c.getString(1), c.getString(2), c.getLong(3), c.getLong(4),
                    0, null, c.getString(5), c.getString(6));
        }
    }
}
