/*
 * Editor action listener that starts password reauthentication through VerifyPasswordFragment's
 * presenter when the keyboard reports Done.
 */
package com.evernote.ui.expungeuser.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class VerifyPasswordEditorActionListener implements TextView.OnEditorActionListener {
    final VerifyPasswordFragment fragment;

    VerifyPasswordEditorActionListener(VerifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.fragment.presenter.reauthenticate();
        }
        // Returning false leaves the action unconsumed, so TextView still applies its default Done
        // handling after the reauthenticate call.
        return false;
    }
}
