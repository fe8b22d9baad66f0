package com.evernote.note.composer.draft;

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
}
