package com.evernote.audio;

import java.util.Locale;

/** Formats a time in seconds as m:ss, or h:mm:ss for recordings of an hour or more; negative times get a minus. */
public final class TimeFormatter {
    public static final TimeFormatter WITHOUT_HOURS = new TimeFormatter(false);
    public static final TimeFormatter WITH_HOURS = new TimeFormatter(true);

    private final boolean withHours;

    private TimeFormatter(boolean withHours) {
        this.withHours = withHours;
    }

    /** The formatter that fits a recording of the given length in seconds. */
    public static TimeFormatter of(int durationSeconds) {
        return durationSeconds >= 3600 ? WITH_HOURS : WITHOUT_HOURS;
    }

    public String getTimeString(int seconds) {
        String sign = seconds < 0 ? "-" : "";
        int total = Math.abs(seconds);
        if (withHours) {
            return String.format(Locale.US, "%s%d:%02d:%02d", sign, total / 3600, total / 60 % 60, total % 60);
        }
        return String.format(Locale.US, "%s%d:%02d", sign, total / 60, total % 60);
    }
}
