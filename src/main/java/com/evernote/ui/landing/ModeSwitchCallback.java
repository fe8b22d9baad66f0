/*
 * First stage of switching the landing pager to a login page. Once all pages exist, it reads an
 * identifier from the current fragment, moves the state fragment to page 4 (WeChat) or page 1, and
 * installs a PrefillCallback for the second stage. It then unregisters itself. The flags it stores
 * are read later by PrefillCallback.
 */
package com.evernote.ui.landing;

import android.widget.TextView;

import com.evernote.adapter.EvernoteFragmentPagerAdapter;

final class ModeSwitchCallback implements EvernoteFragmentPagerAdapter.PagerListener {
    ModeSwitchCallback(LandingActivityV7 activity, boolean fromWechat, boolean showMobileEntrance, boolean passwordRequired, boolean backNavigation, boolean showResetPasswordTip) {
        this.activity = activity;
        this.fromWechat = fromWechat;
        this.showMobileEntrance = showMobileEntrance;
        this.passwordRequired = passwordRequired;
        this.backNavigation = backNavigation;
        this.showResetPasswordTip = showResetPasswordTip;
    }

    @Override
    public final void onItemInstantiated() {
    }

    @Override
    public final void onAllInstantiated() {
    }

    @Override
    public final void onAllCreated() {
        BaseAuthFragment fragment = activity.getCurrentFragment();
        // Stays "" if the WeChat mobile page has no phone view.
        String email = "";
        if (fragment instanceof WechatCreateWithMobileFragment) {
            TextView mPhoneText = ((WechatCreateWithMobileFragment) fragment).mPhoneText;
            if (mPhoneText != null) {
                email = mPhoneText.getText().toString();
            }
        } else if (fragment instanceof RegistrationFragmentFromWechat) {
            email = ((RegistrationFragmentFromWechat) fragment).getEmail2();
        } else {
            // In every other case, pager page 0 must be a BobLandingFragment, and its email text
            // is used.
            BobLandingFragment bobFragment = (BobLandingFragment) activity.pagerAdapter.getItem(0);
            email = bobFragment.getEmailText();
        }
        // These positions match the pages PrefillCallback fetches: 4 when fromWechat, otherwise 1.
        activity.getStateFragment().setPosition(fromWechat ? 4 : 1);
        activity.getStateFragment().setPageListener(new PrefillCallback(this, email));
        // The listener removes itself, so the switch runs only once.
        activity.pagerAdapter.setListener(null);
    }

    final LandingActivityV7 activity;
    final boolean backNavigation;
    final boolean fromWechat;
    final boolean passwordRequired;
    final boolean showMobileEntrance;
    final boolean showResetPasswordTip;
}
