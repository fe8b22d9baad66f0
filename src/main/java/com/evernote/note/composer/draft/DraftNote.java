package com.evernote.note.composer.draft;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.evernote.client.Account;
import com.evernote.publicinterface.NotesContract;
import com.evernote.publicinterface.types.NoteKind;
import com.evernote.ui.helper.NoteHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A note as an editor holds it: its row facts, read from the notes provider, its resources and
 * the draft of its content.
 */
public class DraftNote {
    private final Account account;
    private final String guid;
    private final boolean linked;
    private final NoteMetadata metadata = new NoteMetadata();
    private boolean hasResources;
    private Draft draft;

    public DraftNote(Account account, String guid, boolean linked) {
        this.account = account;
        this.guid = guid;
        this.linked = linked;
    }

    /** Reads the note's row; false when the provider does not know the note. */
    public boolean load() {
        Uri uri = linked ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI;
        NoteHelper helper = NoteHelper.forNote(account, uri, guid);
        try {
            if (helper.getCount() == 0) {
                return false;
            }
            metadata.setTitle(helper.getTitle(0));
            metadata.setNotebookGuid(linked ? helper.getLinkedNotebookGuid(0) : helper.getNotebookGuid(0), linked);
            metadata.setSource(helper.getString(0, 11));
            metadata.setSourceUrl(helper.getSourceUrl(0));
            metadata.setContentClass(helper.getString(0, 16));
            hasResources = helper.getInt(0, 29) > 0;
            return true;
        } finally {
            helper.close();
        }
    }

    public Account getAccount() {
        return account;
    }

    public String getGuid() {
        return guid;
    }

    public boolean isLinked() {
        return linked;
    }

    public NoteMetadata getMetadata() {
        return metadata;
    }

    public NoteMetadata getInfo() {
        return metadata;
    }

    public String getTitle() {
        return metadata.getTitle();
    }

    public String getNotebookGuid() {
        return metadata.getNotebookGuid();
    }

    public String getSource() {
        return metadata.getSource();
    }

    /** The note's text as its draft holds it, markup removed. */
    public String getText() {
        String content = getDraft().getContent();
        return content == null ? null : android.text.Html.fromHtml(content).toString();
    }

    /** Notes of a content class are the special kinds other apps made; the rest are plain. */
    public NoteKind getKind() {
        return TextUtils.isEmpty(metadata.getContentClass()) ? NoteKind.DEFAULT : NoteKind.CONTENT_CLASS;
    }

    public boolean hasResources() {
        return hasResources;
    }

    /** The note's resources as the provider lists them. */
    public List<DraftResource> getDraftResources(boolean readOnly) {
        List<DraftResource> resources = new ArrayList<>();
        Uri uri = linked ? NotesContract.LinkedResources.CONTENT_URI : NotesContract.Resources.CONTENT_URI;
        Cursor cursor = account.getProvider().query(uri, null, "note_guid=?", new String[] {guid}, null);
        if (cursor == null) {
            return resources;
        }
        try {
            while (cursor.moveToNext()) {
                resources.add(new DraftResource(cursor, linked));
            }
        } finally {
            cursor.close();
        }
        return resources;
    }

    /** The draft of this note's content, read from its file on first use. */
    public synchronized Draft getDraft() {
        if (draft == null) {
            draft = new Draft(this);
        }
        return draft;
    }

    /** The file the note's content is kept in. */
    public File getContentFile() throws IOException {
        return new File(account.fileStore().getNotePath(guid, linked, true), "content.enml");
    }
}
