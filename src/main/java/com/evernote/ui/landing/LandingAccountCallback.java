/*
 * Handles the JSON result of a WeChat auth call for LandingActivity: it first hides the progress
 * indicator and then branches on the integer "code". Code 423 shows dialog 1063, and every other
 * code, 200 included, sets the account and exits as a successful login.
 */
package com.evernote.ui.landing;

import com.evernote.client.Account;
import com.obnevio.wxapi.WechatAuthCallback;

import org.json.JSONObject;

final class LandingAccountCallback implements WechatAuthCallback {

    final LandingActivity activity;
    final Account account;

    LandingAccountCallback(LandingActivity activity, Account account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final void onResult(final JSONObject account) {
        activity.hideProgress();
        // If "code" is missing, optInt gives 0, which falls into the final else and is treated
        // like success.
        final int code = account.optInt("code");
        if (200 == code) {
            activity.setAccount(this.account, false);
            activity.exitActivityOnSuccessfulLogin();
        } else if (423 == code) {
            activity.betterShowDialog(1063);
        } else {
            activity.setAccount(this.account, false);
            activity.exitActivityOnSuccessfulLogin();
        }
    }
}
