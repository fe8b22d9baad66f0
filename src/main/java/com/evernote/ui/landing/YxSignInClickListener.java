package com.evernote.ui.landing;

import android.view.View;

/**
 * Starts sign-in through the companion app from the BoB landing screen.
 */
final class YxSignInClickListener
        implements View.OnClickListener {
    final BobLandingFragment fragment;

    YxSignInClickListener(BobLandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BobLandingFragment.trackEvernoteClick(fragment);
    }
}
