/*
 * Editor action listener that reports Enter key-downs and Done actions as handled and takes no
 * other action.
 */
package com.evernote.ui.expungeuser.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class VerifyAccountEditorActionListener implements TextView.OnEditorActionListener {
    final VerifyAccountFragment fragment;

    VerifyAccountEditorActionListener(VerifyAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true tells TextView that the action was consumed, so its default Done handling
        // is skipped. Example: a null event with IME_ACTION_DONE returns true, while an Enter
        // key-up returns false.
        boolean keyDown = event != null && event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE);
        if (keyDown || (event == null && actionId == EditorInfo.IME_ACTION_DONE)) {
            return true;
        }
        return false;
    }
}
