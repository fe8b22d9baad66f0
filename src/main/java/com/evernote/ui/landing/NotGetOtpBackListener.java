/*
 * Back handler for NotGetOTPFragment that closes the dialog and steps back through the host
 * activity.
 */
package com.evernote.ui.landing;

import android.view.View;

final class NotGetOtpBackListener
        implements View.OnClickListener {
    final NotGetOTPFragment fragment;

    NotGetOtpBackListener(NotGetOTPFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dismiss();
        fragment.mActivity.onBackPressed();
        // A MobileCreateFragment callback gets one onBackPressed; any other callback gets a second
        // one.
        if (!(fragment.mCallback instanceof MobileCreateFragment)) {
            fragment.mActivity.onBackPressed();
        }
    }
}
