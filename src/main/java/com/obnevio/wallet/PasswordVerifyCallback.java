package com.obnevio.wallet;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.obnevio.wallet.request.reply.account.VerifyTradePasscodeReply;

import lib.common.http.callback.ResponseCallback;

/**
 * Answer to checking the trade passcode: only an accepted passcode closes the screen with
 * RESULT_OK (the caller then pays); a refused one shows the error tips, and a failed request
 * leaves the screen as it is so the user can submit again.
 */
final class PasswordVerifyCallback implements ResponseCallback {

    private final WalletPasswordVerificationActivity activity;

    PasswordVerifyCallback(WalletPasswordVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String content) {
    }

    @Override
    public void onSuccess(int code, String content) {
        VerifyTradePasscodeReply reply = new Gson().fromJson(content, VerifyTradePasscodeReply.class);
        if (reply != null && reply.result) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.errorTips.setVisibility(View.VISIBLE);
        }
    }
}
