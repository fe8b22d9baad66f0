/*
 * Posts an auth token to the unbind endpoint, with the platform fixed to weixin, and returns the
 * server's JSON reply. Both unbindUser overloads run it on the io scheduler and deliver the reply
 * on the main thread.
 */
package com.obnevio.wxapi;

import java.util.concurrent.Callable;

import app.login2.ResetSmsPresenter;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import account.ApiClient;

final class UnbindUserCallable implements Callable {
    final String authToken;

    UnbindUserCallable(String authToken) {
        this.authToken = authToken;
    }

    @Override
    public final Object call() throws Exception {
        Request.Builder requestBuilder = ApiClient.createRequestBuilder(WechatLoginHelper.getHost() + "/third/auth/v1/unbindUserByAuthToken");
        new okhttp3.FormBody.Builder();
        JSONObject params = new JSONObject();

        try {
            params.put("authToken", this.authToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Put before signing so that the platform field is covered by the signature.
        params.put("platform", "weixin");
        WechatLoginHelper.signRequest(params);
        String content = params.toString();
        requestBuilder.method("POST", RequestBody.create(MediaType.get("application/json; charset=utf-8"), content));

        JSONObject result;
        try {
            result = ApiClient.executeForJson(requestBuilder.build());
        } catch (Exception e) {
            ResetSmsPresenter.LOG.error("verify wechat code get exception:" + e.getMessage());
            // Any exception from the request is logged and replaced by an empty object.
            // Subscribers therefore never receive an error for network failures, only a reply
            // without a code.
            result = new JSONObject();
        }

        return result;
    }
}
