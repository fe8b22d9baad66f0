/*
 * Runs one more login-status poll with the same helper and listener. pollLoginStatus posts it to a
 * main-thread Handler five seconds after a 401 reply or an unmatched reply.
 */
package com.obnevio.wxapi;

import com.evernote.ui.landing.WechatQrcodeActivity;

final class RetryLoginRunnable implements Runnable {
    final WechatLoginHelper loginHelper;
    final WechatQrcodeActivity.AuthResultListener callback;

    RetryLoginRunnable(WechatLoginHelper loginHelper, WechatQrcodeActivity.AuthResultListener callback) {
        this.loginHelper = loginHelper;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.loginHelper.pollLoginStatus(callback);
    }
}
