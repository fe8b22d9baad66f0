/*
 * Posts the stored WeChat session id and an auth token to the bind-user endpoint and returns the
 * server's JSON reply. WechatLoginHelper.bindUser runs it as an RxJava Single on the io scheduler.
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

final class BindUserCallable implements Callable {
    final String authToken;

    BindUserCallable(String authToken) {
        this.authToken = authToken;
    }

    @Override
    public final Object call() throws Exception {
        Request.Builder requestBuilder = ApiClient.createRequestBuilder(WechatLoginHelper.getHost() + "/third/auth/v1/bindUserByAuthToken");
        new okhttp3.FormBody.Builder();
        JSONObject params = new JSONObject();

        try {
            // sessionId is the static value that verifyWechatAuthCode stores on a 200 or 202
            // reply. If it is still null, Android's org.json removes the key rather than sending a
            // null.
            params.put("sessionId", WechatLoginHelper.sessionId);
            params.put("authToken", this.authToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Signing must come after every field is put, because the signature covers only the keys
        // present at this point.
        WechatLoginHelper.signRequest(params);
        String content = params.toString();
        requestBuilder.method("POST", RequestBody.create(MediaType.get("application/json; charset=utf-8"), content));

        JSONObject result;
        try {
            result = ApiClient.executeForJson(requestBuilder.build());
        } catch (Exception e) {
            ResetSmsPresenter.LOG.error("verify wechat code get exception:" + e.getMessage());
            // A failed request yields an empty object, so callers that read optInt("code") see 0.
            result = new JSONObject();
        }

        return result;
    }

}
