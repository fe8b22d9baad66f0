package com.evernote.note.composer.draft;

import java.io.File;
import java.io.IOException;

/**
 * Holds the note an editor screen has open and the draft of its content, once they are loaded.
 */
public class NoteDraftManager {
    private volatile DraftNote note;
    private volatile Draft draft;

    public DraftNote getNote() {
        return note;
    }

    public void setNote(DraftNote note) {
        this.note = note;
    }

    /** The loaded note, null before loading. */
    public DraftNote getDraftNote() {
        return note;
    }

    public Draft getDraft() {
        return draft;
    }

    public void setDraft(Draft draft) {
        this.draft = draft;
    }

    /** Writes the draft's content file and gives its path, for export and conversion. */
    public String getExportPath() throws IOException {
        Draft current = draft;
        if (current == null) {
            throw new IOException("no draft loaded");
        }
        File file = current.getNote().getContentFile();
        if (current.isDirty() || !file.exists()) {
            current.save(null);
        }
        return file.getAbsolutePath();
    }
}
