package com.obnevio.wallet;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evernote.util.ToastUtils;
import com.google.gson.Gson;
import com.obnevio.verse.R;
import com.obnevio.wallet.request.reply.account.VerifySmsConfirmationCodeReply;

import lib.common.http.callback.ResponseCallback;

/**
 * Answer to checking the SMS code on the security verification screen. A reply with a sign means
 * the code was right: the sign is kept for a day (see startVerification) and the trade passcode
 * screen opens with it. A reply without one shows the wrong-code text; a failed request, the
 * connection error.
 */
final class VerifySmsCodeCallback implements ResponseCallback {

    private final WalletSecurityVerificationActivity activity;

    VerifySmsCodeCallback(WalletSecurityVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String content) {
        ToastUtils.makeToast(R.string.wallet_connection_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(int code, String content) {
        VerifySmsConfirmationCodeReply reply = new Gson().fromJson(content, VerifySmsConfirmationCodeReply.class);
        if (reply == null || TextUtils.isEmpty(reply.sign)) {
            activity.confirmationCodeErrorView.setVisibility(View.VISIBLE);
            return;
        }
        WalletSecurityVerificationActivity.cachedSign = reply.sign;
        WalletSecurityVerificationActivity.cachedSignTime = System.currentTimeMillis();
        WalletTradeCodeActivity.startWithSign(activity, reply.sign);
        activity.finish();
    }
}
