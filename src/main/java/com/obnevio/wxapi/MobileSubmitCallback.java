package com.obnevio.wxapi;

import android.app.ProgressDialog;

import app.auth.AccountResponse;
import app.login2.LoginStatusListener;
import com.evernote.ui.landing.LandingActivityV7;
import com.evernote.ui.landing.WechatCreateWithMobileFragment;

/**
 * Ends the mobile check of the WeChat sign-up: an unknown number goes on to the captcha, a number
 * that already has an account asks to sign in and bind.
 */
final class MobileSubmitCallback implements LoginStatusListener {
    final WechatLoginHelper helper;
    final ProgressDialog progressDialog;

    MobileSubmitCallback(WechatLoginHelper helper, ProgressDialog progressDialog) {
        this.helper = helper;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onAccountInfo(AccountResponse userAuth) {
        progressDialog.dismiss();
        WechatCreateWithMobileFragment fragment = helper.fragment;
        switch (userAuth.getLoginStatus()) {
            case NOT_FOUND:
                fragment.submitMobileSignUp();
                break;
            case INVALID_FORMAT:
                ((LandingActivityV7) fragment.getHostActivity()).showLoginError2(fragment.getString(com.obnevio.verse.R.string.landing_not_found_mobile_phone));
                break;
            default:
                fragment.mActivity.betterShowDialog(984);
                break;
        }
    }

    @Override
    public void onError(Throwable error) {
        progressDialog.dismiss();
    }
}
