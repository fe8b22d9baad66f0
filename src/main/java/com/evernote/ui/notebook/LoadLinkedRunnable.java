package com.evernote.ui.notebook;

import com.evernote.edam.type.NotebookRestrictions;
import com.evernote.provider.NoteDataProvider;
import com.evernote.thrift.type.NotebookPrivilegeLevel;

/**
 * Works out the user's own privilege on the shared notebook from what it forbids them (read only when they
 * may not change notes, edit when they may not share them on), so that no share gives more than that.
 */
final class LoadLinkedRunnable implements Runnable {
    private final NotebookShareActivity activity;

    LoadLinkedRunnable(NotebookShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NoteDataProvider.LinkedNotebookInfo info =
                activity.getAccount().noteDataProvider().getLinkedNotebookInfo(activity.getNotebookGuid());
        activity.runOnUiThread(() -> {
            activity.betterRemoveDialog(1277);
            if (info == null) {
                activity.betterShowDialog(1276);
                return;
            }
            NotebookRestrictions restrictions = info.restrictions;
            NotebookPrivilegeLevel privilege = NotebookPrivilegeLevel.FULL_ACCESS;
            if (restrictions != null && restrictions.isNoUpdateNotes()) {
                privilege = NotebookPrivilegeLevel.READ_NOTEBOOK_PLUS_ACTIVITY;
            } else if (restrictions != null && restrictions.isNoShareNotes()) {
                privilege = NotebookPrivilegeLevel.MODIFY_NOTEBOOK_PLUS_ACTIVITY;
            }
            activity.setPrivilege(privilege);
            if (privilege != NotebookPrivilegeLevel.FULL_ACCESS) {
                PermissionPickerClickListener.apply(activity, privilege);
            }
        });
    }
}
