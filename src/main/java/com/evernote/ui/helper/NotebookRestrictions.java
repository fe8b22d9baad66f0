package com.evernote.ui.helper;

import android.database.Cursor;

import com.evernote.client.Account;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.util.RestrictionsUtil;

/** What the owner of a notebook lets the user do with its notes; a notebook of the user's own restricts nothing. */
public final class NotebookRestrictions {

    /** Notes of the notebook may not be moved to the trash (that changes them). */
    public final boolean cannotDeleteNotes;

    private NotebookRestrictions(com.evernote.edam.type.NotebookRestrictions restrictions) {
        this.cannotDeleteNotes = restrictions.isNoUpdateNotes();
    }

    /** The restrictions of the notebook with this (remote) guid, read from its linked notebook row. */
    public static NotebookRestrictions forNotebook(Account account, String notebookGuid) {
        int flags = 0;
        if (notebookGuid != null) {
            Cursor c = account.getProvider().query(NotesContract.LinkedNotebooks.CONTENT_URI,
                    new String[] {"notebook_restrictions"}, "notebook_guid=?", new String[] {notebookGuid}, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        flags = c.getInt(0);
                    }
                } finally {
                    c.close();
                }
            }
        }
        return new NotebookRestrictions(RestrictionsUtil.fromFlags(flags));
    }
}
