package com.evernote.ui.helper;

import android.database.Cursor;

import com.evernote.client.Account;
import com.evernote.publicinterface.NotesContract;
import com.obnevio.login.AppGlobals;

/** Counts the account's spaces through the app's content provider. */
public class SpaceHelper {
    public SpaceHelper(Account account) {
    }

    public int countSpaces() {
        Cursor cursor = AppGlobals.getAppContext().getContentResolver().query(NotesContract.WorkspaceSearch.CONTENT_URI, null, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /** Nothing stays open between queries. */
    public void close() {
    }
}
