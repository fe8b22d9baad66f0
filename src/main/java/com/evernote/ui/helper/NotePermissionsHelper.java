/*
 * Decides which actions the user may take on notes, going by notebook and note restriction flags.
 * For a batch of note guids, allowed walks the notes and stops at the first linked notebook whose
 * restrictions deny the action. The public can* methods differ only in the restriction check they
 * pass to it. getNotePermissions instead builds one NotePermissions from a single note's and
 * notebook's restriction objects.
 */
package com.evernote.ui.helper;

import com.evernote.client.Account;
import com.evernote.edam.type.NotebookRestrictions;
import com.evernote.provider.NoteDataProvider;

import java.util.Collection;

/** What the user may do with a set of notes: notes in shared notebooks follow those notebooks' restrictions. */
public final class NotePermissionsHelper {

    private interface Check {
        boolean denied(NotebookRestrictions restrictions);
    }

    private NotePermissionsHelper() {
    }

    /**
     * An empty guid collection yields true, and so does a batch where no note has a linked
     * notebook. A linked notebook with no stored info (info null) does not block its note.
     */
    private static boolean allowed(Account account, Collection<String> noteGuids, Check check) {
        NoteHelper notes = account.noteHelper();
        NoteDataProvider notebooks = account.noteDataProvider();
        for (String guid : noteGuids) {
            String linkedNotebook = notes.getLinkedNotebookGuid(guid);
            if (linkedNotebook == null) {
                continue;
            }
            NoteDataProvider.LinkedNotebookInfo info = notebooks.getLinkedNotebookInfo(linkedNotebook);
            if (info != null && check.denied(info.restrictions)) {
                return false;
            }
        }
        return true;
    }

    /** What the user may do with a note, from its own restrictions and, in a linked notebook, the notebook's. */
    public static NotePermissions getNotePermissions(com.evernote.edam.type.NoteRestrictions note, NotebookRestrictions notebook, boolean linked) {
        NotePermissions permissions = new NotePermissions();
        // Notebook restrictions count only when linked is true: with linked false, a notebook
        // flagged no-update-notes still leaves notebookNoUpdate false.
        boolean notebookNoUpdate = linked && notebook != null && notebook.isNoUpdateNotes();
        permissions.cannotEditNote = notebookNoUpdate || note != null && note.isNoUpdateContent();
        permissions.readOnly = permissions.cannotEditNote;
        // Locking only the title still marks editing as restricted, though the note body stays
        // editable.
        permissions.editRestricted = permissions.cannotEditNote || note != null && note.isNoUpdateTitle();
        permissions.cannotEditTags = notebookNoUpdate;
        permissions.expungeRestricted = linked && notebook != null && notebook.isNoExpungeNotes();
        // Moving is blocked if either editing or expunging is blocked, since a move changes the
        // note and takes it out of its notebook.
        permissions.cannotMoveNote = permissions.cannotEditNote || permissions.expungeRestricted;
        return permissions;
    }

    public static boolean canDeleteNotes(Account account, Collection<String> noteGuids) {
        return allowed(account, noteGuids, NotebookRestrictions::isNoExpungeNotes);
    }

    public static boolean canExpungeNotes(Account account, Collection<String> noteGuids) {
        // Expunging uses exactly the same no-expunge check as deleting.
        return canDeleteNotes(account, noteGuids);
    }

    public static boolean canMoveNotes(Account account, Collection<String> noteGuids) {
        // Moving is denied when the notebook forbids either expunging or updating notes.
        return allowed(account, noteGuids, r -> r.isNoExpungeNotes() || r.isNoUpdateNotes());
    }

    public static boolean canTagNotes(Account account, Collection<String> noteGuids) {
        return allowed(account, noteGuids, NotebookRestrictions::isNoUpdateNotes);
    }

    public static boolean canShareNotes(Account account, Collection<String> noteGuids) {
        return allowed(account, noteGuids, NotebookRestrictions::isNoShareNotes);
    }
}
