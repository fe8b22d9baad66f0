/*
 * A two-stage, one-shot pager hook for LandingActivityV7. When the pager adapter reports that
 * every page is created, it resets the state fragment to position 0, puts an inner listener on the
 * state fragment and removes itself from the adapter. On the state fragment's next onAllCreated,
 * the inner listener refreshes the registration fragment's email field if its views exist, then
 * removes itself.
 */
package com.evernote.ui.landing;

import account.LoginUtils;

import com.evernote.adapter.EvernoteFragmentPagerAdapter;

final class LandingPagerCallback implements EvernoteFragmentPagerAdapter.PagerListener {

    final LandingActivityV7 activity;
    final boolean animate;
    final Boolean pendingFlag;

    LandingPagerCallback(final LandingActivityV7 activity) {
        this.activity = activity;
        animate = false;
        pendingFlag = null;
    }

    @Override
    public final void onAllCreated() {
        activity.getStateFragment().setPosition(0);
        activity.getStateFragment().setPageListener(new EvernoteFragmentPagerAdapter.PagerListener() {

            @Override
            public final void onAllCreated() {
                final RegistrationFragment fragment = activity.getRegistrationFragment();
                // The outer fields are copied into locals before the registration fragment is
                // inspected.
                final boolean animate = LandingPagerCallback.this.animate;
                final Boolean pendingFlag = LandingPagerCallback.this.pendingFlag;
                // Either view may still be unbuilt when this fires; then only a warning is logged
                // and the refresh is skipped.
                if (fragment.rootLayout == null || fragment.passwordField == null) {
                    BaseAuthFragment.log.warn("fragmentWillBeShown - views are not loaded; aborting");
                } else {
                    fragment.refreshEmailEditText();
                    // Keyboard focus on the password field is scheduled only when pendingFlag is
                    // non-null.
                    if (pendingFlag != null) {
                        LoginUtils.scheduleKeyboardFocus(fragment.passwordField);
                    }
                }
                // Cleared in both branches, so the inner listener runs at most once each time it
                // is installed.
                activity.getStateFragment().setPageListener(null);
            }

            @Override
            public final void onItemInstantiated() {
                // noop
            }

            @Override
            public final void onAllInstantiated() {
                // noop
            }
        });
        // Removing itself from the adapter makes the outer stage one-shot; further work waits on
        // the state fragment's listener.
        activity.pagerAdapter.setListener(null);
    }

    @Override
    public final void onItemInstantiated() {
        // noop
    }

    @Override
    public final void onAllInstantiated() {
        // noop
    }
}
