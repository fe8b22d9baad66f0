package com.obnevio.wxapi;

import androidx.annotation.RequiresApi;

import java.util.concurrent.Callable;

import app.login2.ResetSmsPresenter;
import okhttp3.d0_2;
import okhttp3.v_2;
import okhttp3.z_2;

import org.json.JSONObject;

import account.ApiClient;

/**
 * Exchanges the WeChat auth code for a server session; the reply's code 200 or 202 drives
 * verifyWechatAuthCode.
 */
final class VerifyWechatAuthCallable implements Callable {
    final String verificationCode;

    VerifyWechatAuthCallable(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    @Override
    @RequiresApi(api = 26)
    public final Object call() throws Exception {
        z_2.a_2 requestBuilder = ApiClient.createRequestBuilder(WechatLoginHelper.getHost() + "/third/auth/v1/verifyWechatAuth");
        JSONObject params = new JSONObject();
        // A null or empty code is sent as is; nothing here checks it.
        params.put("verificationCode", this.verificationCode);
        params.put("channelId", "YOUR_WECHAT_APP_ID");
        WechatLoginHelper.signRequest(params);
        String content = params.toString();
        int mediaTypeInit = v_2.g;
        requestBuilder.f("POST", d0_2.f(v_2.a_2.b("application/json; charset=utf-8"), content));

        JSONObject result;
        try {
            result = ApiClient.executeForJson(requestBuilder.b());
        } catch (Exception e) {
            ResetSmsPresenter.LOGGER.error("verify wechat code get exception:" + e.getMessage());
            result = new JSONObject();
        }

        return result;
    }

}
