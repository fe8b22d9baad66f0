/*
 * Editor-action listener that runs the fragment's signIn when the user submits from the keyboard,
 * and reports the action as consumed.
 */
package com.evernote.ui.landing;

import android.view.KeyEvent;
import android.widget.TextView;

final class BobEditorActionListener
        implements TextView.OnEditorActionListener {
    final BobLandingFragment fragment;

    BobEditorActionListener(BobLandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on a KeyEvent.ACTION_DOWN (0) with KEYCODE_ENTER (66) or
        // EditorInfo.IME_ACTION_DONE (6), or on action 6 with no event; key-ups and other actions
        // return false.
        if ((event != null && event.getAction() == 0 && (event.getKeyCode() == 66 || actionId == 6)) || (event == null
                && actionId == 6)) {
            fragment.signIn();
            return true;
        }
        return false;
    }
}
