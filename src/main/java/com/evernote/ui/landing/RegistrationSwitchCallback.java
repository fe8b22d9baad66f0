package com.evernote.ui.landing;

import com.evernote.adapter.EvernoteFragmentPagerAdapter;

/**
 * First stage of the registration switch: moves to page 5 for WeChat or 0 otherwise, then queues
 * RegistrationPrefillCallback.
 */
final class RegistrationSwitchCallback implements EvernoteFragmentPagerAdapter.PageCallback {

    RegistrationSwitchCallback(LandingActivityV7 landingActivityV7, boolean z) {
        activity = landingActivityV7;
        fromWechat = z;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onComplete() {
        activity.getStateFragment().switchToPage(fromWechat ? 5 : 0);
        activity.getStateFragment().setPendingCallback(new RegistrationPrefillCallback(this));
        activity.pagerAdapter.setPageCallback(null);
    }

    final LandingActivityV7 activity;
    final boolean fromWechat;
}
