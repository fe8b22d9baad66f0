package com.evernote.android.room.entity.types;

/** How much of a linked notebook is kept on the device. */
public enum SyncMode {
    NONE,
    NEVER,
    META,
    ALL
}
