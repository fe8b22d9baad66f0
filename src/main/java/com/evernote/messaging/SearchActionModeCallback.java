/*
 * Keeps the fragment's action-mode state in step with the search header's ActionMode. Creation
 * stores the mode on the fragment and its activity and flags it active; destruction clears both
 * references and the flag.
 */
package com.evernote.messaging;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

class SearchActionModeCallback implements ActionMode.Callback {
    final UiUpdater updater;

    SearchActionModeCallback(UiUpdater uiUpdater) {
        this.updater = uiUpdater;
    }

    @Override // android.view.ActionMode.Callback
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        this.updater.loader.owner.actionMode = actionMode;
        this.updater.loader.owner.getMActivity().setActionMode(actionMode);
        this.updater.loader.owner.setActionModeActive(true);
        // Returning true lets the action mode start.
        return true;
    }

    @Override // android.view.ActionMode.Callback
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // False tells the framework the menu needs no update; item clicks below are likewise
        // reported as unhandled.
        return false;
    }

    @Override // android.view.ActionMode.Callback
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return false;
    }

    @Override // android.view.ActionMode.Callback
    public void onDestroyActionMode(ActionMode actionMode) {
        this.updater.loader.owner.actionMode = null;
        this.updater.loader.owner.getMActivity().setActionMode(null);
        this.updater.loader.owner.setActionModeActive(false);
    }
}
