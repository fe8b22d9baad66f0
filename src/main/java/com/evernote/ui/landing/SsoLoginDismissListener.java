/*
 * Closes the SSO login dialog fragment on click with dismissAllowingStateLoss, which does not
 * throw after state has been saved.
 */
package com.evernote.ui.landing;

import android.view.View;

final class SsoLoginDismissListener implements View.OnClickListener {

    final SSOLoginFragment fragment;

    SsoLoginDismissListener(final SSOLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.dismissAllowingStateLoss();
    }
}
