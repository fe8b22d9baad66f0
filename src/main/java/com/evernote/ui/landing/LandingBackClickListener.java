/*
 * Forwards a click on the landing back control to LandingActivityV7.onBackPressed, dropping clicks
 * that ClickDebouncer reports as double clicks.
 */
package com.evernote.ui.landing;

import android.view.View;

import com.obnevio.cmicsso.ClickDebouncer;

final class LandingBackClickListener implements View.OnClickListener {

    final LandingActivityV7 activity;

    LandingBackClickListener(final LandingActivityV7 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (ClickDebouncer.isDoubleClick()) {
            return;
        }
        activity.onBackPressed();
    }
}
