/*
 * Wraps a cursor of tag rows; getName looks up the name column on each call and throws when it is
 * missing.
 */
package com.evernote.ui.tags;

import android.database.Cursor;
import android.database.CursorWrapper;

/** Rows of tags, read by name. */
public class TagCursor extends CursorWrapper {

    public TagCursor(Cursor cursor) {
        super(cursor);
    }

    public String getName() {
        return getString(getColumnIndexOrThrow("name"));
    }
}
