package com.evernote.note.composer.draft;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.client.NoteSyncHelper;
import com.evernote.client.SyncService;
import com.evernote.edam.type.Note;
import com.evernote.edam.type.Resource;
import com.evernote.provider.NoteDataProvider;
import com.evernote.publicinterface.NotesContract;
import com.evernote.util.FileCopyUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Saves a note's draft into the notebook its builder names, in the target account: the note is
 * written there under a new guid, with its files, and the original goes to the trash (the sync
 * carries both changes to the service).
 */
public final class DraftNoteSaver {

    /** The note columns both notes tables have that a move carries over as they are. */
    private static final String[] CARRIED_COLUMNS = {"content_length", "content_hash", "city", "state", "country",
            "subject_date", "latitude", "longitude", "altitude", "author", "source_url", "source_app", "task_date",
            "task_complete_date", "task_due_date", "place_name"};

    private DraftNoteSaver() {
    }

    /** Returns the guid the note has in the target account. */
    public static String save(Context context, DraftNoteBuilder builder, Account source, Account target)
            throws IOException {
        String oldGuid = builder.getNoteGuid();
        boolean fromLinked = builder.isSourceBusiness();
        boolean toLinked = builder.isLinked();
        Uri fromNotes = fromLinked ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI;
        Uri toNotes = toLinked ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI;
        Uri toResources = toLinked ? NotesContract.LinkedResources.CONTENT_URI : NotesContract.Resources.CONTENT_URI;

        Note note;
        ContentValues carried = new ContentValues();
        Cursor cursor = source.getProvider().query(fromNotes, null, "guid=?", new String[] {oldGuid}, null);
        if (cursor == null) {
            throw new IOException("note " + oldGuid + " not found");
        }
        try {
            if (!cursor.moveToFirst()) {
                throw new IOException("note " + oldGuid + " not found");
            }
            note = fromLinked ? SyncService.linkedNoteFromCursor(source, cursor, true)
                    : SyncService.noteFromCursor(source, cursor, true);
            for (String column : CARRIED_COLUMNS) {
                DatabaseUtils.cursorStringToContentValuesIfPresent(cursor, carried, column);
            }
        } finally {
            cursor.close();
        }

        String newGuid = Evernote.generateUuid();
        // the note's files (content and resources, named by their hashes) go along
        FileCopyUtil.copyDirectory(new File(source.fileStore().getNotePath(oldGuid, fromLinked, false)),
                new File(target.fileStore().getNotePath(newGuid, toLinked, true)));

        note.setGuid(newGuid);
        note.setUpdateSequenceNum(0);
        if (builder.getTitle() != null) {
            note.setTitle(builder.getTitle());
        }
        note.setUpdated(System.currentTimeMillis());
        if (builder.getServiceLevel() >= 0 && note.getAttributes() != null) {
            note.getAttributes().setFormerServiceLevel(builder.getServiceLevel());
        }
        for (Resource resource : note.getResources()) {
            resource.setNoteGuid(newGuid);
            resource.setGuid(Evernote.generateUuid());
        }

        List<Note> notes = Collections.singletonList(note);
        if (toLinked) {
            NoteDataProvider.NotebookInfo info = target.notebooks().getNotebookInfo(builder.getNotebookGuid());
            NoteSyncHelper.saveLinkedNotes(target, notes, builder.getNotebookGuid(), null,
                    info == null ? null : info.linkedNotebook, true);
        } else {
            NoteSyncHelper.saveNotes(target, notes, builder.getNotebookGuid(), null, true);
        }

        // the files were copied, so the note and its resources are there on this device
        carried.put("cached", 1);
        target.getProvider().update(toNotes, carried, "guid=?", new String[] {newGuid});
        ContentValues values = new ContentValues();
        values.put("cached", 1);
        target.getProvider().update(toResources, values, "note_guid=?", new String[] {newGuid});

        // the original goes to the trash
        values.clear();
        values.put("deleted", System.currentTimeMillis());
        values.put("is_active", 0);
        values.put("dirty", 1);
        source.getProvider().update(fromNotes, values, "guid=?", new String[] {oldGuid});
        return newGuid;
    }
}
