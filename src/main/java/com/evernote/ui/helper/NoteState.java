package com.evernote.ui.helper;

/** Where an open note stands: saved to the database, moved to the trash, or removed for good. */
public class NoteState {
    private boolean saved = true;
    private boolean deleted;
    private boolean removed;

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }
}
