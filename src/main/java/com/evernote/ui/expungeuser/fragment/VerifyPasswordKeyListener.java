/*
 * Key listener that starts password reauthentication through VerifyPasswordFragment's presenter
 * when Enter or D-pad center is pressed.
 */
package com.evernote.ui.expungeuser.fragment;

import android.view.KeyEvent;
import android.view.View;

final class VerifyPasswordKeyListener implements View.OnKeyListener {
    final VerifyPasswordFragment fragment;

    VerifyPasswordKeyListener(VerifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // Only the key-down triggers the call, so one press reauthenticates once. Both down
            // and up return true, so neither reaches other handlers, and any other key returns
            // false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                this.fragment.presenter.reauthenticate();
            }
            return true;
        }

        return false;
    }
}
