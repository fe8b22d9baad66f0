/*
 * Hides the fragment's bottom sheet through SuperNoteFragment.hideBottomSheet on every touch
 * event, whatever its action.
 */
package com.obnevio.verse.editor.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the super note editor.
 *
 */
public final class SuperNoteTouchListener implements View.OnTouchListener {

    public final SuperNoteFragment fragment;

    public SuperNoteTouchListener(SuperNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        SuperNoteFragment.hideBottomSheet(fragment);
        // Returning false leaves the event unconsumed, so the view still handles the touch as
        // usual.
        return false;
    }
}
