package com.evernote.ui.helper;

/** What the current user may do with one note (from the note's and its notebook's restrictions). */
public class NotePermissions {
    public boolean readOnly;
    public boolean editRestricted;
    public boolean cannotEditNote;
    public boolean cannotEditTags;
    public boolean cannotMoveNote;
    public boolean expungeRestricted;
    public boolean requiresPermission;
}
