package com.evernote.location;

import android.content.ContentValues;

import com.evernote.client.Account;
import com.evernote.publicinterface.NotesContract;

/** Keeps where a note was made: its position and the place found for it, sent with the next sync. */
public final class NoteLocationHelper {

    private NoteLocationHelper() {
    }

    public static int saveNoteLocation(Account account, String noteGuid, boolean linked, Position position, Address address) {
        if (noteGuid == null) {
            return 0;
        }
        ContentValues values = new ContentValues();
        position.writeToValues(values, false);
        address.writeToValues(values, false);
        values.put("dirty", 1);
        return account.getProvider().update(linked ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI,
                values, "guid=?", new String[] {noteGuid});
    }
}
