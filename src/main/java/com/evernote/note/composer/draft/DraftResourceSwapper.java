package com.evernote.note.composer.draft;

import android.content.Context;

import com.evernote.client.AccountInfo;

/**
 * Changes a note's draft from outside its editor: keeps small extra values with the note.
 */
public class DraftResourceSwapper {
    private final String noteGuid;
    private final String notebookGuid;
    private final boolean linked;
    private final AccountInfo accountInfo;

    public DraftResourceSwapper(String noteGuid, String notebookGuid, boolean linked, AccountInfo accountInfo) {
        this.noteGuid = noteGuid;
        this.notebookGuid = notebookGuid;
        this.linked = linked;
        this.accountInfo = accountInfo;
    }

    /** Keeps {@code value} under {@code key} for this note. */
    public void saveExtra(Context context, String key, String value) {
        context.getSharedPreferences("note_extras", Context.MODE_PRIVATE).edit()
                .putString(accountInfo.getUserId() + "/" + noteGuid + "/" + key, value)
                .apply();
    }
}
