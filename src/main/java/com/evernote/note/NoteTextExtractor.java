package com.evernote.note;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.evernote.note.composer.draft.DraftNote;
import com.evernote.ui.helper.NoteHelper;

/**
 * Reads the stored note at the first row of a note helper: its content (from the note's content
 * file, as markup or, when asked, as plain text) and its notebook.
 */
public class NoteTextExtractor {

    private final Context context;
    private final NoteHelper notesHelper;
    private final boolean plainText;

    public NoteTextExtractor(Context context, NoteHelper notesHelper, boolean plainText) {
        this.context = context;
        this.notesHelper = notesHelper;
        this.plainText = plainText;
    }

    private boolean isLinked() {
        return !TextUtils.isEmpty(notesHelper.getLinkedNotebookGuid(0));
    }

    /** The note's content (ENML, or its text when plain text was asked for); empty when none is stored. */
    public String getContent() {
        DraftNote note = new DraftNote(notesHelper.getAccount(), notesHelper.getGuid(0), isLinked());
        String content = note.getDraft().getContent();
        if (content == null) {
            return "";
        }
        return plainText ? Html.fromHtml(content).toString() : content;
    }

    /** The note's notebook: the linked notebook for a note of one, else its own notebook. */
    public String getNotebookGuid() {
        return isLinked() ? notesHelper.getLinkedNotebookGuid(0) : notesHelper.getNotebookGuid(0);
    }
}
