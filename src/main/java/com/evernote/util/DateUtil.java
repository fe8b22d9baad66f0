package com.evernote.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Time spans in milliseconds, elapsed-time checks against the current clock, and date display.
 */
public final class DateUtil {

    /** The local hour of the daily notification slot. */
    private static final int NOTIFICATION_HOUR = 10;

    private DateUtil() {
    }

    public static long daysToMillis(long days) {
        return TimeUnit.DAYS.toMillis(days);
    }

    public static long hoursToMillis(long hours) {
        return TimeUnit.HOURS.toMillis(hours);
    }

    public static long minutesToMillis(long minutes) {
        return TimeUnit.MINUTES.toMillis(minutes);
    }

    /** A span of whole days. */
    public static long toMillis(long days) {
        return daysToMillis(days);
    }

    /** A delay of whole days. */
    public static long delayMillis(long days) {
        return daysToMillis(days);
    }

    public static long millisToDays(long millis) {
        return TimeUnit.MILLISECONDS.toDays(millis);
    }

    /** True while less than window has passed since time. */
    public static boolean isWithin(long time, long window) {
        return System.currentTimeMillis() - time < window;
    }

    /** True once duration has passed since start. */
    public static boolean hasElapsed(long start, long duration) {
        return System.currentTimeMillis() - start >= duration;
    }

    public static boolean hasElapsedSince(long start, long duration) {
        return hasElapsed(start, duration);
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public static String formatDate(Context context, long date) {
        return DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_DATE);
    }

    /** The daily notification slot, dayOffset days from today. */
    public static long getNotificationTime(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, NOTIFICATION_HOUR);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
