package com.evernote.client;

import android.content.ContentValues;

import com.evernote.publicinterface.NotesContract;

/** The account's business notes, each kept under the linked notebook it belongs to. */
public class LinkedNoteHelper {

    private final Account account;

    public LinkedNoteHelper(Account account) {
        this.account = account;
    }

    /** Files the note under the linked notebook and marks it for the next sync. */
    public int setLinkedNotebook(String noteGuid, String linkedNotebookGuid) {
        ContentValues values = new ContentValues();
        values.put("linked_notebook_guid", linkedNotebookGuid);
        values.put("dirty", true);
        return account.getProvider().update(NotesContract.LinkedNotes.CONTENT_URI, values, "guid=?",
                new String[] {noteGuid});
    }
}
