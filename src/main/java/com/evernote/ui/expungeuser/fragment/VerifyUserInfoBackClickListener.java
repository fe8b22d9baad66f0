/*
 * Toolbar navigation click handler, set by VerifyUserInfoFragment in onCreateView, that passes the
 * click to the fragment's activity onBackPressed.
 */
package com.evernote.ui.expungeuser.fragment;

import android.view.View;

final class VerifyUserInfoBackClickListener implements View.OnClickListener {
    final VerifyUserInfoFragment fragment;

    VerifyUserInfoBackClickListener(VerifyUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.activity.onBackPressed();
    }
}
