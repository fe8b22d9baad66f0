package com.evernote.ui.notebook;

import com.evernote.sharing.PermissionsSpinner;
import com.evernote.thrift.type.NotePrivilegeLevel;
import com.evernote.thrift.type.NotebookPrivilegeLevel;

/** Keeps the privilege picked in the spinner as the one the notebook is published with. */
final class PermissionSelectedListener implements PermissionsSpinner.PermissionSelectedListener {
    private final NotebookPublishedActivity activity;

    PermissionSelectedListener(NotebookPublishedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionSelected(NotebookPrivilegeLevel notebookPrivilege, NotePrivilegeLevel notePrivilege) {
        activity.sharedNotebookSettings = notebookPrivilege;
    }
}
