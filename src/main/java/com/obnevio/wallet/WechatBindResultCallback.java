package com.obnevio.wallet;

import com.obnevio.wxapi.WechatAuthCallback;

import org.json.JSONObject;

/**
 * Answer to binding WeChat to the account from a wallet security screen: the reply decides the
 * shown binding state and closes the progress dialog (see handleBindingResponse).
 */
final class WechatBindResultCallback implements WechatAuthCallback {

    private final WechatBindingBaseActivity activity;

    WechatBindResultCallback(WechatBindingBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject result) {
        WechatBindingBaseActivity.handleBindingResponse(activity, result);
    }
}
