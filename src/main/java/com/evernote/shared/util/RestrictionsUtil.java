/*
 * Packs a notebook's restrictions into one int of bit flags and unpacks it again, and does the
 * same for a note's restrictions with their own bit order. fromFlags and toExtra are inverses over
 * the seven notebook bits, and noteFromFlags and noteToFlags are inverses over the five note bits.
 * convert and defaultRestrictions both go through fromFlags. Unpacking ignores any bit above the
 * ones defined.
 */
package com.evernote.shared.util;

import com.evernote.edam.type.NotebookRestrictions;

/** Notebook restrictions as the int of flags intents carry. */
public final class RestrictionsUtil {
    /**
     * Restrictions take one bit each from bit 0 up; moving a bit changes how ints packed by
     * toExtra unpack.
     */
    public static final int NO_CREATE_NOTES = 1;
    public static final int NO_UPDATE_NOTES = 1 << 1;
    public static final int NO_EXPUNGE_NOTES = 1 << 2;
    public static final int NO_SHARE_NOTES = 1 << 3;
    public static final int NO_CREATE_SHARED_NOTEBOOKS = 1 << 4;
    public static final int NO_RENAME_NOTEBOOK = 1 << 5;
    public static final int NO_SET_REMINDER_NOTIFY_IN_APP = 1 << 6;

    private RestrictionsUtil() {
    }

    public static NotebookRestrictions fromFlags(int flags) {
        NotebookRestrictions r = new NotebookRestrictions();
        // Each field gets a value from its own bit; for example flags 5 (bits 0 and 2) sets only
        // noCreateNotes and noExpungeNotes.
        r.setNoCreateNotes((flags & NO_CREATE_NOTES) != 0);
        r.setNoUpdateNotes((flags & NO_UPDATE_NOTES) != 0);
        r.setNoExpungeNotes((flags & NO_EXPUNGE_NOTES) != 0);
        r.setNoShareNotes((flags & NO_SHARE_NOTES) != 0);
        r.setNoCreateSharedNotebooks((flags & NO_CREATE_SHARED_NOTEBOOKS) != 0);
        r.setNoRenameNotebook((flags & NO_RENAME_NOTEBOOK) != 0);
        r.setNoSetReminderNotifyInApp((flags & NO_SET_REMINDER_NOTIFY_IN_APP) != 0);
        return r;
    }

    /** A note's restrictions from its note_restrictions bits, one bit per restriction in the order NoteRestrictions declares them. */
    public static com.evernote.edam.type.NoteRestrictions noteFromFlags(int flags) {
        com.evernote.edam.type.NoteRestrictions r = new com.evernote.edam.type.NoteRestrictions();
        r.setNoUpdateTitle((flags & 1) != 0);
        r.setNoUpdateContent((flags & (1 << 1)) != 0);
        r.setNoEmail((flags & (1 << 2)) != 0);
        r.setNoShare((flags & (1 << 3)) != 0);
        r.setNoSharePublicly((flags & (1 << 4)) != 0);
        return r;
    }

    /** The note_restrictions bits of a note's restrictions, the reverse of {@link #noteFromFlags}. */
    public static int noteToFlags(com.evernote.edam.type.NoteRestrictions r) {
        return (r.isNoUpdateTitle() ? 1 : 0)
                | (r.isNoUpdateContent() ? 1 << 1 : 0)
                | (r.isNoEmail() ? 1 << 2 : 0)
                | (r.isNoShare() ? 1 << 3 : 0)
                | (r.isNoSharePublicly() ? 1 << 4 : 0);
    }

    public static NotebookRestrictions convert(int flags) {
        return fromFlags(flags);
    }

    public static int toExtra(NotebookRestrictions r) {
        // Reverses fromFlags; restrictions with only noUpdateNotes and noShareNotes set give 2 | 8
        // = 10.
        return (r.isNoCreateNotes() ? NO_CREATE_NOTES : 0)
                | (r.isNoUpdateNotes() ? NO_UPDATE_NOTES : 0)
                | (r.isNoExpungeNotes() ? NO_EXPUNGE_NOTES : 0)
                | (r.isNoShareNotes() ? NO_SHARE_NOTES : 0)
                | (r.isNoCreateSharedNotebooks() ? NO_CREATE_SHARED_NOTEBOOKS : 0)
                | (r.isNoRenameNotebook() ? NO_RENAME_NOTEBOOK : 0)
                | (r.isNoSetReminderNotifyInApp() ? NO_SET_REMINDER_NOTIFY_IN_APP : 0);
    }

    /** Null restrictions restrict nothing. */
    public static boolean canCreateNotes(NotebookRestrictions r) {
        return r == null || !r.isNoCreateNotes();
    }

    /** A notebook of the user's own: nothing restricted. */
    public static NotebookRestrictions defaultRestrictions() {
        // Flags 0 clear every restriction, so canCreateNotes on the result is true.
        return fromFlags(0);
    }
}
