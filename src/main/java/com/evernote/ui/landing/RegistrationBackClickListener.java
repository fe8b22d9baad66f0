/*
 * Sends a click on the registration back control to the host's onBackPressed; the host is cast to
 * LandingActivityV7, so it must be one.
 */
package com.evernote.ui.landing;

import android.view.View;

final class RegistrationBackClickListener implements View.OnClickListener {

    final RegistrationFragment fragment;

    RegistrationBackClickListener(final RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        ((LandingActivityV7) fragment.mActivity).onBackPressed();
    }
}
