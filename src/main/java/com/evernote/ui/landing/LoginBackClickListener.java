/*
 * Makes a LoginFragment's back control act like the system back key by calling the host activity's
 * onBackPressed.
 */
package com.evernote.ui.landing;

import android.view.View;

final class LoginBackClickListener
        implements View.OnClickListener {
    final LoginFragment fragment;

    LoginBackClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.mActivity.onBackPressed();
    }
}
