/*
 * Fills the activity's form from the business notebook it holds and sets loaded, the flag
 * ErrorRunnable reads to choose which error dialog to show.
 */
package com.evernote.ui.notebook;

import com.evernote.data.types.BusinessNotebookHolder;

/** Shows the loaded notebook's description and privilege, then drops the loading dialog. */
final class ActivityRefreshRunnable implements Runnable {
    private final NotebookPublishedActivity activity;

    ActivityRefreshRunnable(NotebookPublishedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Returns early while the activity is finishing or before a notebook is held, so loaded
        // stays false.
        if (activity.isFinishing() || activity.businessNotebook == null) {
            return;
        }
        BusinessNotebookHolder.BusinessNotebook notebook = activity.businessNotebook.getBusinessNotebook();
        activity.descriptionEditText.setText(notebook.getNotebookDescription());
        // A null privilege leaves the picker at its current choice.
        if (notebook.getPrivilege() != null) {
            activity.permissionsSpinner.setSelectedPermission(notebook.getPrivilege());
        }
        activity.loaded = true;
        activity.betterRemoveDialog(1277);
    }
}
