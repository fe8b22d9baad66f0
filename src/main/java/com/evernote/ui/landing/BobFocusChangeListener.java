/*
 * Forwards every focus change of its view, gained or lost, to
 * BobLandingFragment.handleFocusChange; neither the view nor the hasFocus flag is passed on.
 */
package com.evernote.ui.landing;

import android.view.View;

final class BobFocusChangeListener
        implements View.OnFocusChangeListener {
    final BobLandingFragment fragment;

    BobFocusChangeListener(BobLandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        BobLandingFragment.handleFocusChange(fragment);
    }
}
