package com.evernote.publicinterface;

import android.content.Context;
import android.text.TextUtils;

import com.evernote.Evernote;
import com.evernote.note.Reminder;
import com.evernote.note.composer.draft.Draft;
import com.evernote.note.composer.draft.DraftCallback;
import com.evernote.note.composer.draft.DraftNoteBuilder;
import com.evernote.note.composer.richtext.RichTextComposer;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.NoteHelper;

import java.util.List;

/**
 * The draft callback of a background note operation: the note gets the fields of its
 * {@link NoteSaveParams}, and the operation hears when the save starts and how it ended.
 */
public abstract class DraftSaveCallback extends DraftCallback {

    protected static final Logger2 logger = Logger2.getLogger(DraftSaveCallback.class);

    protected final NoteSaveParams params;
    protected final Context context;

    protected DraftSaveCallback(NoteSaveParams params) {
        this.params = params;
        this.context = Evernote.getAppContext();
    }

    /** The save starts. */
    public abstract void onStart();

    /** The save ended; err is null when it went well. */
    public abstract void onSaveFinish(String err, String newNoteGuid, boolean wasCreate);

    /** Which copy wins when the draft and the note as last synced differ. */
    public abstract Draft.DraftSourceType getSourceType(NoteHelper.NoteType noteType);

    /** Told when the save stops (false) or goes on (true). */
    public abstract void onStateChanged(boolean remote);

    /** Whether the note is only saved here, without a sync right away. */
    public abstract boolean isLocal();

    /** Whether the save runs without showing anything. */
    public abstract boolean isQuiet();

    /** The note's settings are filled in. */
    public abstract void onNoteBuilt(DraftNoteBuilder builder);

    @Override
    public void applyDraftSettings(DraftNoteBuilder builder) {
        if (!TextUtils.isEmpty(params.title)) {
            builder.setTitle(params.title);
        }
        if (params.notebookGuid != null) {
            builder.setNotebook(params.notebookGuid, params.linked);
        }
        if (params.reminderTime != 0 || params.reminderOrder != 0) {
            builder.setReminder(new Reminder(params.reminderOrder, params.reminderTime, 0L));
        }
        if (params.modifiedDate != null) {
            builder.setUpdated(params.modifiedDate.getTime());
        }
        onNoteBuilt(builder);
    }

    @Override
    public void onNoteSaved(DraftNoteBuilder builder) {
    }

    @Override
    public void onCancel() {
        onStateChanged(false);
    }

    @Override
    public boolean isSyncable() {
        return !isLocal();
    }

    @Override
    public boolean isAutoSave() {
        return isQuiet();
    }

    @Override
    public void onSaved(String errorMessage, String noteGuid, boolean guidChanged) {
        onSaveFinish(errorMessage, noteGuid, params.noteGuid == null);
    }

    @Override
    public Draft.DraftSourceType getDraftSource(NoteHelper.NoteType noteType) {
        return getSourceType(noteType);
    }

    /** The note's content: the params' text as ENML; null when there is none. */
    @Override
    public String getContentText() {
        return params.content == null ? null : RichTextComposer.toEnml(params.content);
    }

    @Override
    public List<String> getTags() {
        return params.tagNames;
    }

    @Override
    public void onProgress(boolean started) {
        if (started) {
            onStart();
        } else {
            onStateChanged(false);
        }
    }
}
