package com.evernote.note.composer.draft;

import com.evernote.client.Account;

/**
 * Reads a note of an account into the settings a draft of it is saved with (see
 * {@link DraftNoteSaver}).
 */
public final class Participant {

    private Participant() {
    }

    /**
     * The note's settings as its row holds them ({@code business}: the row of the linked notes
     * table), with the note's notebook as both source and target; null when the account has no
     * such note.
     */
    public static DraftNoteBuilder loadDraft(Account account, String noteGuid, boolean business) {
        DraftNote note = new DraftNote(account, noteGuid, business);
        if (!note.load()) {
            return null;
        }
        NoteMetadata info = note.getMetadata();
        return new DraftNoteBuilder()
                .setNoteGuid(noteGuid)
                .setAccount(account)
                .setTitle(info.getTitle())
                .setSourceNotebook(info.getNotebookGuid(), business)
                .setNotebook(info.getNotebookGuid(), business)
                .setSourceUrl(info.getSourceUrl());
    }
}
