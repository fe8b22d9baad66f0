/*
 * Click listener that closes a MobileResetVerifyFragment with dismissAllowingStateLoss, which does
 * not throw if the activity state was already saved.
 */
package com.evernote.ui.landing;

import android.view.View;

final class ResetVerifyDismissListener implements View.OnClickListener {
    final MobileResetVerifyFragment fragment;

    ResetVerifyDismissListener(MobileResetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dismissAllowingStateLoss();
    }
}
