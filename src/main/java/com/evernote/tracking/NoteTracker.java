package com.evernote.tracking;

import com.evernote.client.tracker.EventTracker2;

/** Analytics events about notes. */
public final class NoteTracker {

    private NoteTracker() {
    }

    /** A note went to the trash; {@code via} says from where, {@code label} what kind of note it was. */
    public static void trackDeletion(String via, String label) {
        EventTracker2.trackEvent("note", "deleted_note " + via, label);
    }
}
