/*
 * On every soft keyboard show or hide, asks SuperNoteFragment to refresh its toolbar state.
 */
package com.obnevio.verse.editor.fragment;

import account.KeyboardVisibilityDetector;

/**
 * Keyboard visibility listener for the super note editor.
 *
 */
public final class SuperNoteKeyboardListener implements KeyboardVisibilityDetector.KeyboardStateListener {

    public final SuperNoteFragment fragment;

    public SuperNoteKeyboardListener(SuperNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSoftKeyboardStateChanged(boolean visible) {
        // The visible flag is not passed on, so the toolbar update has to work out the keyboard
        // state itself.
        SuperNoteFragment.updateToolbarState(fragment);
        return false;
    }
}
