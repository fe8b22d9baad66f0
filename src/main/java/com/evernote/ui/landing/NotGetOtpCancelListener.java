package com.evernote.ui.landing;

import android.view.View;

/**
 * Closes the dialog even when the cancel callback is null or throws.
 */
final class NotGetOtpCancelListener
        implements View.OnClickListener {
    final NotGetOTPFragment fragment;

    NotGetOtpCancelListener(NotGetOTPFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        try {
            fragment.mCallback.onCancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.dismiss();
    }
}
