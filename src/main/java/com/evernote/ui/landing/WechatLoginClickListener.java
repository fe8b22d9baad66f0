/*
 * Starts WeChat login from BobLandingFragment when clicked and records a tracking event. Two
 * static LandingActivity flags are set on every click. The login starts only when BootstrapManager
 * reports that no login is in progress.
 */
package com.evernote.ui.landing;

import android.view.View;

import com.evernote.client.tracker.EvernoteTracker;
import app.login.BootstrapManager;
import com.obnevio.wxapi.WechatLoginHelper;

final class WechatLoginClickListener
        implements View.OnClickListener {
    final BobLandingFragment fragment;

    WechatLoginClickListener(BobLandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Both flags are set before the in-progress check, so they change even when the click is
        // then ignored.
        LandingActivity.skipNextResume = true;
        LandingActivity.skipLoginFlow = false;
        if (BootstrapManager.getInstance().isLoginInProgress()) {
            return;
        }
        new WechatLoginHelper(null).startWechatLogin(fragment);
        // Tracked only after a login has been started; a click that returns early sends no event.
        EvernoteTracker.trackEventWithParams("login_page", "click_wechat", "", kotlin.collections.MapsKt.mapOf(new kotlin.Pair<>("page",
                "account_signin"), new kotlin.Pair<>("event_type", "click")));
    }
}
