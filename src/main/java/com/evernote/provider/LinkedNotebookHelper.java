package com.evernote.provider;

import android.database.Cursor;

import com.evernote.client.Account;
import com.evernote.publicinterface.NotesContract;

/** Looks up the account's linked notebooks. */
public class LinkedNotebookHelper {

    /** The link record that holds a shared notebook, and the business that owns it (0: none). */
    public static class LinkedInfo {
        public String linkedNotebookGuid;
        public int businessId;
    }

    private final Account account;

    public LinkedNotebookHelper(Account account) {
        this.account = account;
    }

    /** The link record of the notebook with this guid, or null when the account has none. */
    public LinkedInfo getLinkedInfo(String notebookGuid) {
        Cursor cursor = account.getProvider().query(NotesContract.LinkedNotebooks.CONTENT_URI,
                new String[] {"guid", "business_id"}, "notebook_guid=?", new String[] {notebookGuid}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            LinkedInfo info = new LinkedInfo();
            info.linkedNotebookGuid = cursor.getString(0);
            info.businessId = cursor.getInt(1);
            return info;
        } finally {
            cursor.close();
        }
    }
}
