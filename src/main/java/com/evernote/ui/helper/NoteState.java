package com.evernote.ui.helper;

/** Where an open note stands: saved to the database, moved to the trash, or removed for good. */
public class NoteState {
    private boolean saved = true;
    private boolean deleted;
    private boolean removed;
    private boolean busy;
    private boolean restricted;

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

    /** A save or sync of the note is running. */
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** The note may not be shared or published. */
    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }
}
