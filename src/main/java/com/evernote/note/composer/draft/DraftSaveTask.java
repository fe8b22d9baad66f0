package com.evernote.note.composer.draft;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.evernote.client.Account;
import com.evernote.client.SyncService;
import com.evernote.publicinterface.NotesContract;

import java.io.IOException;

/**
 * A draft that saves itself: the callback fills in the note's settings, the note's row is written
 * (made first for a new note) with its content, and the callback hears how it went.
 */
public class DraftSaveTask extends Draft {
    private final Context context;
    private final boolean isNew;
    private final DraftCallback callback;
    private String cooperationSpaceGuid;

    public DraftSaveTask(Context context, String noteGuid, String notebookGuid, boolean linked, boolean isNew,
                         DraftCallback callback, Account account) {
        super(new DraftNote(account, noteGuid, linked));
        this.context = context;
        this.isNew = isNew;
        this.callback = callback;
        getNote().getMetadata().setNotebookGuid(notebookGuid, linked);
    }

    /**
     * As the constructor above, for a note made for a cooperation space (null: none); the space's
     * guid is kept for the caller, the draft itself is saved to the notebook as above.
     */
    public DraftSaveTask(Context context, String noteGuid, String notebookGuid, boolean linked, boolean isNew,
                         DraftCallback callback, Account account, String cooperationSpaceGuid) {
        this(context, noteGuid, notebookGuid, linked, isNew, callback, account);
        this.cooperationSpaceGuid = cooperationSpaceGuid;
    }

    /** The cooperation space the note was made for; null for none. */
    public String getCooperationSpaceGuid() {
        return cooperationSpaceGuid;
    }

    public NoteMetadata getNoteInfo() {
        return getNote().getMetadata();
    }

    public void save() {
        DraftNote note = getNote();
        DraftNoteBuilder builder = new DraftNoteBuilder()
                .setNoteGuid(note.getGuid())
                .setAccount(note.getAccount())
                .setNotebook(note.getNotebookGuid(), note.isLinked());
        callback.applyDraftSettings(builder);
        callback.onProgress(true);
        try {
            note.getMetadata().setNotebookGuid(builder.getNotebookGuid(), note.isLinked());
            if (isNew) {
                ContentValues values = new ContentValues();
                long now = System.currentTimeMillis();
                values.put("guid", note.getGuid());
                values.put(note.isLinked() ? "linked_notebook_guid" : "notebook_guid", builder.getNotebookGuid());
                values.put("created", now);
                values.put("source_url", builder.getSourceUrl());
                values.put("source_app", builder.getSourceApp());
                values.put("author", builder.getAuthor());
                Uri uri = note.isLinked() ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI;
                context.getContentResolver().insert(uri, values);
            }
            if (isNew) {
                String content = callback.getContentText();
                if (content != null) {
                    setContent(content);
                }
            }
            save(builder.getTitle());
        } catch (IOException | RuntimeException e) {
            callback.onSaved(e.toString(), note.getGuid(), false);
            return;
        } finally {
            callback.onProgress(false);
        }
        callback.onNoteSaved(builder);
        callback.onSaved(null, note.getGuid(), false);
        if (callback.isSyncable()) {
            SyncService.requestSync("draft saved " + note.getGuid());
        }
    }
}
