/*
 * Cancel handler for NotGetOTPFragment: it requests a new captcha when the callback is an SmsView
 * or hides loading when it is a LoginView, then dismisses the dialog.
 */
package com.evernote.ui.landing;

import android.view.View;

import app.login2.LoginView;
import mobile.SmsView;

final class NotGetOtpCancelListener
        implements View.OnClickListener {
    final NotGetOTPFragment fragment;

    NotGetOtpCancelListener(NotGetOTPFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Any exception from the callback is printed and swallowed, so the dismiss below still
        // runs.
        try {
            // The phone sign-up screen and the password reset screen each ask for the code again.
            if (fragment.mCallback instanceof SmsView) {
                ((SmsView) fragment.mCallback).requestCaptcha();
            } else if (fragment.mCallback instanceof LoginView) {
                ((LoginView) fragment.mCallback).hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.dismiss();
    }
}
