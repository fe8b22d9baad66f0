/*
 * First stage of switching to a registration page. Once all pager pages exist, it moves to page 5
 * (WeChat) or page 0, installs RegistrationPrefillCallback and unregisters itself.
 */
package com.evernote.ui.landing;

import com.evernote.adapter.EvernoteFragmentPagerAdapter;

final class RegistrationSwitchCallback implements EvernoteFragmentPagerAdapter.PagerListener {

    RegistrationSwitchCallback(LandingActivityV7 landingActivityV7, boolean z) {
        activity = landingActivityV7;
        fromWechat = z;
    }

    @Override
    public final void onItemInstantiated() {
    }

    @Override
    public final void onAllInstantiated() {
    }

    @Override
    public final void onAllCreated() {
        // The new position must match where RegistrationPrefillCallback looks: page 5 when
        // fromWechat.
        activity.getStateFragment().setPosition(fromWechat ? 5 : 0);
        activity.getStateFragment().setPageListener(new RegistrationPrefillCallback(this));
        activity.pagerAdapter.setListener(null);
    }

    final LandingActivityV7 activity;
    final boolean fromWechat;
}
