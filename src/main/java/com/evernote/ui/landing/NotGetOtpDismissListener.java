/*
 * Click listener that only dismisses the NotGetOTPFragment it was built with, without touching its
 * callback or the back stack.
 */
package com.evernote.ui.landing;

import android.view.View;

final class NotGetOtpDismissListener
        implements View.OnClickListener {
    final NotGetOTPFragment fragment;

    NotGetOtpDismissListener(NotGetOTPFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dismiss();
    }
}
