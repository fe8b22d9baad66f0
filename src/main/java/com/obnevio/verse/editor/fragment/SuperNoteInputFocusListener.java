/*
 * Passes each focus change of the input view to SuperNoteFragment.handleInputFocus with the
 * captured fragment. The view argument itself is dropped.
 */
package com.obnevio.verse.editor.fragment;

import android.view.View;

/**
 * Input focus listener for the super note editor.
 *
 */
public final class SuperNoteInputFocusListener implements View.OnFocusChangeListener {

    public final SuperNoteFragment fragment;

    public SuperNoteInputFocusListener(SuperNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        SuperNoteFragment.handleInputFocus(fragment, hasFocus);
    }
}
