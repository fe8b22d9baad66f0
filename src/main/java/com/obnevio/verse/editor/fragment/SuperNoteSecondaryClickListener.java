/*
 * Sends a click to SuperNoteFragment.onSecondaryClick when the action code is 0. Any other code
 * goes to onSecondaryDismiss, with the fragment captured at construction.
 */
package com.obnevio.verse.editor.fragment;

import android.view.View;

/**
 * Secondary click listener for the super note editor.
 *
 */
public final class SuperNoteSecondaryClickListener implements View.OnClickListener {

    public final int action;
    public final SuperNoteFragment fragment;

    public SuperNoteSecondaryClickListener(SuperNoteFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only 0 selects the click handler. Codes such as 1 or -1 all dismiss.
        switch (action) {
            case 0:
                SuperNoteFragment.onSecondaryClick(fragment);
                break;
            default:
                SuperNoteFragment.onSecondaryDismiss(fragment);
                break;
        }
    }
}
