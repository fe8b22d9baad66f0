package com.obnevio.verse.editor.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener for the super note editor.
 *
 */
public final class SuperNoteKeyListener implements View.OnKeyListener {

    public SuperNoteKeyListener() {
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Always returns false, so no key is ever consumed here and normal key handling is
        // unchanged.
        return false;
    }
}
