/*
 * Click handler for VerifyPasswordFragment that passes the click to the fragment's activity
 * onBackPressed, so it has the same result as the back key.
 */
package com.evernote.ui.expungeuser.fragment;

import android.view.View;

final class VerifyPasswordBackClickListener implements View.OnClickListener {
    final VerifyPasswordFragment fragment;

    VerifyPasswordBackClickListener(VerifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.activity.onBackPressed();
    }
}
