/*
 * Exchanges the code that WeChat returned for a server session. It posts the code with a channel
 * id and returns the JSON reply, which verifyWechatAuthCode inspects for code 200 or 202 and for
 * content.sessionId.
 */
package com.obnevio.wxapi;

import androidx.annotation.RequiresApi;

import java.util.concurrent.Callable;

import app.login2.ResetSmsPresenter;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONObject;

import account.ApiClient;

final class VerifyWechatAuthCallable implements Callable {
    final String verificationCode;

    VerifyWechatAuthCallable(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    @Override
    @RequiresApi(api = 26)
    public final Object call() throws Exception {
        Request.Builder requestBuilder = ApiClient.createRequestBuilder(WechatLoginHelper.getHost() + "/third/auth/v1/verifyWechatAuth");
        JSONObject params = new JSONObject();
        params.put("verificationCode", this.verificationCode);
        params.put("channelId", "YOUR_WECHAT_APP_ID");
        WechatLoginHelper.signRequest(params);
        String content = params.toString();
        requestBuilder.method("POST", RequestBody.create(MediaType.get("application/json; charset=utf-8"), content));

        JSONObject result;
        try {
            result = ApiClient.executeForJson(requestBuilder.build());
        } catch (Exception e) {
            ResetSmsPresenter.LOG.error("verify wechat code get exception:" + e.getMessage());
            // An empty reply lands in verifyWechatAuthCode's failure branch, which reports
            // wechat_operation_fail.
            result = new JSONObject();
        }

        return result;
    }

}
