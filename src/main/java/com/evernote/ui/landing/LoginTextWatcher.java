/*
 * Text watcher that enables BobLandingFragment's continue button once the watched text is
 * non-empty; its before and after hooks do nothing.
 */
package com.evernote.ui.landing;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginTextWatcher implements TextWatcher {
    final BobLandingFragment fragment;

    LoginTextWatcher(BobLandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Null or empty text leaves the button state as it is; this method only ever enables the
        // button.
        if (s != null && !s.toString().isEmpty()) {
            fragment.continueButton.setEnabled(true);
        }
    }
}
