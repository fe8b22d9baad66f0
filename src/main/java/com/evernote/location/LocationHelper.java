package com.evernote.location;

/** Rules for the device locations attached to notes. */
public final class LocationHelper {

    /** The oldest last known fix, in milliseconds, still taken as where a new note is written: two minutes. */
    public static final long MAX_LOCATION_AGE = 2 * 60 * 1000L;

    private LocationHelper() {
    }
}
