package com.evernote.eninkcontrol;

import android.net.Uri;

import com.evernote.publicinterface.NotesContract;

/** The content URI of a note's resource, by its hash, in the account's part of the app's provider. */
public final class InkResourceUri {

    private InkResourceUri() {
    }

    /** content://authority/user_<userId>/(linked_)notes/<noteGuid>/resources/<hash> */
    public static Uri build(int userId, String noteGuid, boolean linked, String hash) {
        Uri notes = linked ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI;
        return NotesContract.addUserId(Uri.withAppendedPath(notes, noteGuid + "/resources/" + hash), userId);
    }
}
