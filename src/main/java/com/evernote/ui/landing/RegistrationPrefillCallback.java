/*
 * Second stage of the switch to a registration page, installed by RegistrationSwitchCallback. It
 * copies the email from pager page 0, which must be a BobLandingFragment, into the registration
 * fragment's email field. If that field does not exist yet, the email goes into the fragment's
 * arguments instead. The field is focused and the page listener cleared on both branches.
 */
package com.evernote.ui.landing;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evernote.adapter.EvernoteFragmentPagerAdapter;

final class RegistrationPrefillCallback implements EvernoteFragmentPagerAdapter.PagerListener {
    @Override
    public final void onItemInstantiated() {
    }

    @Override
    public final void onAllInstantiated() {
    }

    @Override
    public final void onAllCreated() {
        if (parent.fromWechat) {
            // For WeChat the registration fragment is taken from page 5, the position
            // RegistrationSwitchCallback selected.
            RegistrationFragmentFromWechat fragment = (RegistrationFragmentFromWechat) parent.activity.getStateFragment().getFragment(5);
            String email = ((BobLandingFragment) parent.activity.pagerAdapter.getItem(0)).getEmailText();
            TextView emailView = fragment.emailField;
            // Sets the field when bound; otherwise the email is stored under
            // EXTRA_PREFILL_USERNAME for the view to read later.
            if (emailView != null) {
                emailView.setText(email);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_PREFILL_USERNAME", email);
                fragment.setArguments(bundle);
            }
            View focusView = fragment.emailField;
            if (focusView != null) {
                focusView.requestFocus();
            }
            parent.activity.getStateFragment().setPageListener(null);
        } else {
            // Outside WeChat the fragment comes from the host's getRegistrationFragment rather
            // than from a page index.
            RegistrationFragment fragment = parent.activity.getRegistrationFragment();
            String emailText = ((BobLandingFragment) parent.activity.pagerAdapter.getItem(0)).getEmailText();
            TextView emailView = fragment.emailField;
            if (emailView != null) {
                emailView.setText(emailText);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_PREFILL_USERNAME", emailText);
                fragment.setArguments(bundle);
            }
            View focusView = fragment.emailField;
            if (focusView != null) {
                focusView.requestFocus();
            }
            // Clearing the listener keeps the prefill from repeating.
            parent.activity.getStateFragment().setPageListener(null);
        }
    }

    RegistrationPrefillCallback(RegistrationSwitchCallback registrationSwitchCallback) {
        parent = registrationSwitchCallback;
    }

    private final RegistrationSwitchCallback parent;
}
