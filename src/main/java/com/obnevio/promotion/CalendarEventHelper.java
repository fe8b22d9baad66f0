/*
 * Writes one event with one alert reminder into the device calendar through the CalendarContract
 * provider. It finds a calendar id, inserts the event, then inserts the reminder under the new
 * event's id. Each step needs the result of the one before, so a failed step ends the chain.
 */
package com.obnevio.promotion;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Puts events into the device's calendar.
 */
public final class CalendarEventHelper {

    /**
     * Only static methods; no instances.
     */
    private CalendarEventHelper() {
    }

    /**
     * Adds an event to the first calendar on the device, with an alert reminderMinutes before its
     * start. Nothing is added when the device has no calendar.
     */
    public static void addEvent(Context context, String title, String description, long startMillis, long endMillis,
                                int reminderMinutes) {
        ContentResolver resolver = context.getContentResolver();
        long calendarId;
        // No sort order is given, so the calendar used is whichever row the provider returns
        // first; try-with-resources closes the cursor on every path.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            calendarId = cursor.getLong(0);
        }

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, startMillis);
        event.put(CalendarContract.Events.DTEND, endMillis);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // A null URI means the provider did not store the event, so no reminder is written.
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            return;
        }

        ContentValues reminder = new ContentValues();
        // parseId reads the trailing numeric segment of the event URI, which ties the reminder to
        // that event.
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
        reminder.put(CalendarContract.Reminders.MINUTES, reminderMinutes);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }
}
