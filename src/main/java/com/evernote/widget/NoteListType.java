package com.evernote.widget;

import androidx.annotation.Nullable;

/**
 * The note lists a list widget can show. The settings screen maps positions 3, 4 and 5 to the
 * notebook, tag and saved search lists, so the order of the constants matters.
 */
public enum NoteListType {
    LAST_VIEWED(0),
    LAST_UPDATED(1),
    SHORTCUTS(2),
    NOTEBOOK(3),
    TAG(4),
    SAVED_SEARCH(5),
    REMINDERS(6);

    private final int id;

    NoteListType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Nullable
    public static NoteListType getNoteListType(int id) {
        for (NoteListType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
