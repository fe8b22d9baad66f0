/*
 * Both constructors let NoteHelper set itself up, then point the inherited uri at notesUri(),
 * which is overridden here to return the linked-notes content uri.
 */
package com.evernote.ui.helper;

import android.net.Uri;

import com.evernote.client.Account;
import com.evernote.publicinterface.NotesContract;

import java.util.List;

/** A {@link NoteHelper} over the notes of the notebooks shared with the user. */
public class LinkedNoteHelper extends NoteHelper {

    public LinkedNoteHelper(Account account, int chunkMode, ReminderSortOrder sortOrder, ReminderFilter filter) {
        super(account, chunkMode, sortOrder, filter);
        // This runs after super() returns, so this value replaces any the parent constructor set.
        uri = notesUri();
    }

    public LinkedNoteHelper(Account account, List<? extends NoteHelper> sections, int mainSection) {
        super(account, sections, mainSection);
        uri = notesUri();
    }

    @Override
    protected Uri notesUri() {
        return NotesContract.LinkedNotes.CONTENT_URI;
    }
}
