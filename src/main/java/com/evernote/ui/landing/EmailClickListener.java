package com.evernote.ui.landing;

import android.view.View;

/**
 * A tap on the sign-up email field fills in a known address when none was typed yet.
 */
final class EmailClickListener
        implements View.OnClickListener {
    final RegistrationFragment fragment;

    EmailClickListener(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.refreshEmailEditText();
    }
}
