package com.evernote.android.room.entity.types;

/** How much of a linked notebook is kept on the device. */
public enum SyncMode {
    NONE,
    NEVER,
    META,
    ALL;

    /** The number this mode is stored as (its position above). */
    public int getValue() {
        return ordinal();
    }

    /** The mode stored as this number (its position above), or null for an unknown number. */
    public static SyncMode fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
