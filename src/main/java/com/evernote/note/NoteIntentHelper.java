package com.evernote.note;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * Reads the note a note screen's intent is about: its guid, notebook, kind and mode.
 */
public final class NoteIntentHelper {
    private final Intent intent;

    private NoteIntentHelper(Intent intent) {
        this.intent = intent != null ? intent : new Intent();
    }

    public static NoteIntentHelper fromIntent(Intent intent) {
        return new NoteIntentHelper(intent);
    }

    public static NoteIntentHelper parse(Intent intent) {
        return new NoteIntentHelper(intent);
    }

    public static NoteIntentHelper from(Intent intent) {
        return new NoteIntentHelper(intent);
    }

    /** The guid of the note to open or edit, null for a new note. */
    @Nullable
    public String getGuid() {
        return intent.getStringExtra("GUID");
    }

    @Nullable
    public String getNoteId() {
        return getGuid();
    }

    /** An intent naming an existing note edits it; one without creates a note. */
    public boolean isEditIntent() {
        return getGuid() != null;
    }

    @Nullable
    public String getLinkedNotebookGuid() {
        return intent.getStringExtra("LINKED_NOTEBOOK_GUID");
    }

    /** The notebook the note goes to: a linked notebook when one is named, else the personal one. */
    @Nullable
    public String getTargetNotebookGuid() {
        String linked = getLinkedNotebookGuid();
        return linked != null ? linked : intent.getStringExtra("NOTEBOOK_GUID");
    }

    public int noteType() {
        return intent.getIntExtra("NOTE_TYPE", 0);
    }

    public int getMode() {
        return intent.getIntExtra("MODE", 0);
    }
}
