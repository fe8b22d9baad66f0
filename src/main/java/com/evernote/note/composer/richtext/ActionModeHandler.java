package com.evernote.note.composer.richtext;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The text selection's action mode in the native editor: keeps the platform's copy/cut/paste menu
 * and tells the formatting buttons while a selection is up.
 */
public class ActionModeHandler implements ActionMode.Callback {

    private final EditorHelper editorHelper;

    public ActionModeHandler(EditorHelper editorHelper) {
        this.editorHelper = editorHelper;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        editorHelper.setHasSelection(true);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        editorHelper.setHasSelection(false);
    }
}
