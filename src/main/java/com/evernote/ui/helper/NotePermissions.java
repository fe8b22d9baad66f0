package com.evernote.ui.helper;

import android.os.Bundle;

/** What the current user may do with one note (from the note's and its notebook's restrictions). */
public class NotePermissions {
    public boolean readOnly;
    public boolean editRestricted;
    public boolean cannotEditNote;
    public boolean cannotEditTags;
    public boolean cannotMoveNote;
    public boolean expungeRestricted;
    public boolean requiresPermission;

    /** The permissions as intent extras for the screen they are handed to. */
    public static Bundle toExtra(NotePermissions permissions) {
        Bundle extra = new Bundle();
        extra.putBoolean("readOnly", permissions.readOnly);
        extra.putBoolean("editRestricted", permissions.editRestricted);
        extra.putBoolean("cannotEditNote", permissions.cannotEditNote);
        extra.putBoolean("cannotEditTags", permissions.cannotEditTags);
        extra.putBoolean("cannotMoveNote", permissions.cannotMoveNote);
        extra.putBoolean("expungeRestricted", permissions.expungeRestricted);
        extra.putBoolean("requiresPermission", permissions.requiresPermission);
        return extra;
    }
}
