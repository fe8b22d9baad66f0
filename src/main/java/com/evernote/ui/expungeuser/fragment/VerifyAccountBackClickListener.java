/*
 * Click handler for VerifyAccountFragment that passes the click to the fragment's activity
 * onBackPressed, so it has the same result as the back key.
 */
package com.evernote.ui.expungeuser.fragment;

import android.view.View;

final class VerifyAccountBackClickListener implements View.OnClickListener {
    final VerifyAccountFragment fragment;

    VerifyAccountBackClickListener(VerifyAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.activity.onBackPressed();
    }
}
