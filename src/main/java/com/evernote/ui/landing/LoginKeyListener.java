/*
 * Key listener that runs the LoginFragment's signIn3 from a hardware confirm key.
 */
package com.evernote.ui.landing;

import android.view.KeyEvent;
import android.view.View;

final class LoginKeyListener
        implements View.OnKeyListener {
    final LoginFragment fragment;

    LoginKeyListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only KEYCODE_DPAD_CENTER (23) and KEYCODE_ENTER (66) are consumed; signIn3 runs on
        // key-down (0), and the key-up also returns true so it is not passed on.
        if (keyCode != 23 && keyCode != 66) {
            return false;
        }
        if (event.getAction() == 0) {
            fragment.signIn3();
        }
        return true;
    }
}
