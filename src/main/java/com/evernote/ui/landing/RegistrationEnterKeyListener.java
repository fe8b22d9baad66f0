/*
 * A key listener that runs the registration fragment's WeChat auth check when the Enter key is
 * released.
 */
package com.evernote.ui.landing;

import android.view.KeyEvent;
import android.view.View;

final class RegistrationEnterKeyListener implements View.OnKeyListener {

    final RegistrationFragment fragment;

    RegistrationEnterKeyListener(final RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        // Only ACTION_UP triggers, so one press runs the check once; returning true consumes the
        // key, and other keys return false and pass on.
        if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_UP) {
            fragment.checkWechatAuth();
            return true;
        }
        return false;
    }
}
