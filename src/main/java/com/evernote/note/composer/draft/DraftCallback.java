package com.evernote.note.composer.draft;

import android.net.Uri;

import com.evernote.ui.helper.NoteHelper;

import java.io.IOException;
import java.util.List;

/**
 * Hooks a draft save calls back: the caller fills the note's settings before it is built and hears
 * when it was saved, cancelled or failed.
 */
public abstract class DraftCallback {
    public abstract void applyDraftSettings(DraftNoteBuilder builder);

    public abstract void onNoteSaved(DraftNoteBuilder builder);

    public abstract void onCancel();

    public abstract boolean isSyncable();

    public abstract boolean isAutoSave();

    public abstract void onSaved(String errorMessage, String noteGuid, boolean guidChanged);

    /** Which copy wins when the draft and the note as last synced differ. */
    public Draft.DraftSourceType getDraftSource(NoteHelper.NoteType noteType) {
        return Draft.DraftSourceType.TAKE_LOCAL;
    }

    /** The content (ENML) a new note starts with; null leaves the note's own. */
    public String getContentText() {
        return null;
    }

    /** The names of the tags the note gets; null for none. */
    public List<String> getTags() {
        return null;
    }

    /** The files the note gets as resources; null for none. */
    public List<DraftResource> getDraftResources() throws IOException {
        return null;
    }

    /** Told when the save starts (true) and when it is over (false). */
    public void onProgress(boolean started) {
    }

    /** The content the note is made from, if any. */
    public Uri getSourceUri() {
        return null;
    }
}
