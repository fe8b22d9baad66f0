package com.evernote.ui.helper;

import android.database.Cursor;

import com.evernote.client.Account;
import com.evernote.publicinterface.NotesContract;
import com.obnevio.login.AppGlobals;

/** Counts the tags of the account's linked notebooks through the app's content provider. */
public class LinkedTagHelper extends TagEntityHelper {
    public LinkedTagHelper(Account account) {
    }

    public int countLinkedTags() {
        Cursor cursor = AppGlobals.getAppContext().getContentResolver().query(NotesContract.LinkedTags.CONTENT_URI, null, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /** Business mode; the linked tags already hold the business notebooks' tags, so the query stays the same. */
    public void setBusiness(boolean business, int businessId) {
    }

    /** The linked notebooks' tags; [filter] is a name prefix, or null for all. */
    public boolean query(int sortMode, String filter) {
        return filter == null ? query(NotesContract.LinkedTags.CONTENT_URI, null, null, sortMode)
                : query(NotesContract.LinkedTags.CONTENT_URI, "name LIKE ?", new String[]{filter + "%"}, sortMode);
    }

    /** The tags of one linked notebook. */
    public boolean queryLinkedNotebook(int sortMode, String linkedNotebookGuid) {
        return query(NotesContract.LinkedTags.CONTENT_URI, "linked_notebook_guid=?", new String[]{linkedNotebookGuid}, sortMode);
    }
}
