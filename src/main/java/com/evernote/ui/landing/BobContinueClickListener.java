/*
 * Click listener that passes the fragment given at construction to the fragment's static
 * click-tracking helper; the clicked view is not used.
 */
package com.evernote.ui.landing;

import android.view.View;

final class BobContinueClickListener
        implements View.OnClickListener {
    final BobLandingFragment fragment;

    BobContinueClickListener(BobLandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BobLandingFragment.trackEvernoteClick(fragment);
    }
}
