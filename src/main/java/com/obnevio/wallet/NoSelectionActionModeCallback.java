/*
 * Suppresses the text selection toolbar by refusing to create its action mode.
 */
package com.obnevio.wallet;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Keeps the text selection action mode (copy, paste ...) from starting on a code field.
 */
final class NoSelectionActionModeCallback implements ActionMode.Callback {

    private final Context context;

    NoSelectionActionModeCallback(Context context) {
        this.context = context;
    }

    /**
     * Returning false aborts the action mode, so copy and paste never appear.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Nothing is prepared because no mode is ever created.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // No item is handled here.
        return false;
    }

    /**
     * There is nothing to release, since no mode was created.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
