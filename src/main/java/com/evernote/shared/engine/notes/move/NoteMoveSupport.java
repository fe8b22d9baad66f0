package com.evernote.shared.engine.notes.move;

import android.content.ContentValues;
import android.net.Uri;

import com.evernote.client.Account;
import com.evernote.publicinterface.NotesContract;

/** Steps of moving a note to another notebook of the same kind (own to own, linked to linked). */
public final class NoteMoveSupport {

    private NoteMoveSupport() {
    }

    /**
     * Readies the note's parts for the move: its resources are marked changed, so that the next
     * sync sends them along with the note to its new notebook. Returns the resource rows marked.
     */
    public static int prepareMove(Account account, String noteGuid, boolean linked) {
        if (noteGuid == null) {
            return 0;
        }
        Uri resources = linked ? NotesContract.LinkedResources.CONTENT_URI : NotesContract.Resources.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put("dirty", 1);
        return account.getProvider().update(resources, values, "note_guid=?", new String[] {noteGuid});
    }
}
