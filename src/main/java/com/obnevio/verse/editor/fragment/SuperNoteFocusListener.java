/*
 * Forwards each focus gain or loss on the attached view to SuperNoteFragment.handleFocusChange,
 * together with the captured fragment. Only the flag is passed on, not the view.
 */
package com.obnevio.verse.editor.fragment;

import android.view.View;

/**
 * Focus listener for the super note editor.
 *
 */
public final class SuperNoteFocusListener implements View.OnFocusChangeListener {

    public final SuperNoteFragment fragment;

    public SuperNoteFocusListener(SuperNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        SuperNoteFragment.handleFocusChange(fragment, hasFocus);
    }
}
