/*
 * Second stage of the login-page switch started by ModeSwitchCallback. Once the target page
 * exists, it fetches the login fragment at the same position, fills in the username and applies
 * the parent's flags. It then unregisters itself from the state fragment.
 */
package com.evernote.ui.landing;

import android.os.Bundle;
import android.view.View;

import com.evernote.adapter.EvernoteFragmentPagerAdapter;

final class PrefillCallback implements EvernoteFragmentPagerAdapter.PagerListener {
    PrefillCallback(ModeSwitchCallback modeSwitchCallback, String str) {
        this.username = str;
        parent = modeSwitchCallback;
    }

    @Override
    public final void onItemInstantiated() {
    }

    @Override
    public final void onAllInstantiated() {
    }

    @Override
    public final void onAllCreated() {
        LoginFragmentV7 fragment;
        // For WeChat the fragment at page 4 is reset through setupWechatViews; otherwise the page
        // 1 fragment focuses its password field.
        if (parent.fromWechat) {
            LoginFragmentFromWechat wechatFragment = (LoginFragmentFromWechat) parent.activity.getStateFragment().getFragment(4);
            fragment = wechatFragment;
            wechatFragment.setupWechatViews();
        } else {
            fragment = (LoginFragmentV7) parent.activity.getStateFragment().getFragment(1);
            if (fragment.passwordEditText != null) {
                fragment.passwordEditText.requestFocus();
            }
        }
        String str = this.username;
        // If the username view already exists, the text is set directly; otherwise it goes into
        // arguments under EXTRA_PREFILL_USERNAME.
        if (fragment.usernameEditText != null) {
            fragment.prefillUsername = str;
            fragment.usernameEditText.setText(str);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_PREFILL_USERNAME", str);
            fragment.setArguments(bundle);
        }
        if (fragment.createMobileEntrance != null) {
            fragment.createMobileEntrance.setVisibility(parent.showMobileEntrance ? View.VISIBLE : View.GONE);
        }
        fragment.passwordRequired = parent.passwordRequired;
        fragment.backNavigation = parent.backNavigation;
        fragment.showResetPasswordTip = parent.showResetPasswordTip;
        // Runs after the three flags are copied, so the tip reflects the new values.
        fragment.updateResetPasswordTip();
        // Clearing the page listener makes this prefill a one-time step.
        parent.activity.getStateFragment().setPageListener(null);
    }

    private final String username;
    final ModeSwitchCallback parent;
}
