package com.evernote.note;

import com.evernote.note.composer.draft.Draft;
import com.evernote.note.composer.draft.DraftResource;
import com.evernote.publicinterface.contract.NoteContext;

import java.util.List;

/**
 * The content of a note's draft as the context it was opened in may see it.
 */
public class DraftNoteContent {
    private final NoteContext context;
    private final Draft draft;

    public DraftNoteContent(NoteContext context, Draft draft) {
        this.context = context;
        this.draft = draft;
    }

    public String getContent() {
        return draft.getContent();
    }

    public List<DraftResource> getDraftResources() {
        return draft.getNote().getDraftResources(!context.canEdit());
    }
}
