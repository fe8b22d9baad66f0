package com.obnevio.wallet;

import com.google.gson.Gson;
import com.obnevio.wallet.request.reply.LoadBalanceDepositeDataReply;

import lib.common.http.callback.ResponseCallback;

/**
 * Answer to loading the recharge amounts on the recharge screen: the loading dialog closes either
 * way; the amounts of a reply become the cards to choose from, a failure goes to
 * onDepositeLoadFailed.
 */
final class BalanceCallback implements ResponseCallback {

    private final WalletRechargeActivity activity;

    BalanceCallback(WalletRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String content) {
        activity.betterRemoveAllDialogs(828);
        activity.onDepositeLoadFailed();
    }

    @Override
    public void onSuccess(int code, String content) {
        activity.betterRemoveAllDialogs(828);
        LoadBalanceDepositeDataReply reply = new Gson().fromJson(content, LoadBalanceDepositeDataReply.class);
        if (reply == null) {
            activity.onDepositeLoadFailed();
            return;
        }
        activity.depositeData = reply;
        WalletRechargeActivity.populateProducts(activity, reply.balanceDeposites);
    }
}
