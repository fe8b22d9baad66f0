package com.evernote.ui.helper;

import android.database.Cursor;
import android.net.Uri;

import com.obnevio.login.AppGlobals;

/**
 * A queried list of tags, read by row: guid and name.
 */
public abstract class TagEntityHelper {

    private Cursor cursor;

    /** Runs the query over [uri]; [sortMode] 1 orders the tags by name. False when it gave no cursor. */
    protected boolean query(Uri uri, String selection, String[] args, int sortMode) {
        close();
        cursor = AppGlobals.getAppContext().getContentResolver().query(uri, new String[]{"guid", "name"},
                selection, args, sortMode == 1 ? "name COLLATE NOCASE" : null);
        return cursor != null;
    }

    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    public String getGuid(int position) {
        return cursor != null && cursor.moveToPosition(position) ? cursor.getString(0) : null;
    }

    public String getName(int position) {
        return cursor != null && cursor.moveToPosition(position) ? cursor.getString(1) : null;
    }

    public void close() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }
}
