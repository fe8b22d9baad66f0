/*
 * Asks the server whether an auth token is already bound, optionally for one platform, and returns
 * its JSON reply. WechatLoginHelper.checkBindStatus wraps it in a Single that is not subscribed,
 * so nothing is sent until the caller subscribes.
 */
package com.obnevio.wxapi;

import android.text.TextUtils;

import java.util.concurrent.Callable;

import app.login2.ResetSmsPresenter;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONObject;

import account.ApiClient;

final class CheckBindStatusCallable implements Callable {
    final String authToken;
    final String platform;

    CheckBindStatusCallable(String authToken, String platform) {
        this.authToken = authToken;
        this.platform = platform;
    }

    @Override
    public final Object call() throws Exception {
        Request.Builder requestBuilder = ApiClient.createRequestBuilder(WechatLoginHelper.getHost() + "/third/auth/v1/checkBindStatusByAuthToken");
        JSONObject params = new JSONObject();
        // Unlike the network call below, a JSONException from these puts or from signRequest is
        // not caught here and leaves call() as an error.
        params.put("authToken", this.authToken);
        // platform is sent only when non-empty. Otherwise the key is absent from both the body and
        // the signature.
        if (!TextUtils.isEmpty(this.platform)) {
            params.put("platform", this.platform);
        }

        WechatLoginHelper.signRequest(params);
        String content = params.toString();
        requestBuilder.method("POST", RequestBody.create(MediaType.get("application/json; charset=utf-8"), content));

        JSONObject result;
        try {
            result = ApiClient.executeForJson(requestBuilder.build());
        } catch (Exception e) {
            ResetSmsPresenter.LOG.error("verify wechat code get exception:" + e.getMessage());
            // Network or parse failures become an empty object, whose optInt("code") is 0.
            result = new JSONObject();
        }


        return result;
    }

}
