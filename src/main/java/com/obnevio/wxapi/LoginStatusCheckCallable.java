/*
 * Asks the server whether the QR-code login tied to the stored session id has completed, and
 * returns its JSON reply. pollLoginStatus and checkLoginStatus run it on the io scheduler and
 * branch on its "code" field.
 */
package com.obnevio.wxapi;

import java.util.concurrent.Callable;

import app.login2.ResetSmsPresenter;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONObject;

import account.ApiClient;

final class LoginStatusCheckCallable implements Callable {
    @Override
    public final Object call() throws Exception {
        Request.Builder requestBuilder = ApiClient.createRequestBuilder(WechatLoginHelper.getHost() + "/third/auth/v1/loginStatusCheck");
        JSONObject params = new JSONObject();
        // Reads whatever sessionId verifyWechatAuthCode last stored, so that call must have
        // succeeded first.
        params.put("sessionId", WechatLoginHelper.sessionId);
        params.put("channelId", "YOUR_WECHAT_QRCODE_APP_ID");
        WechatLoginHelper.signRequest(params);
        String content = params.toString();
        requestBuilder.method("POST", RequestBody.create(MediaType.get("application/json; charset=utf-8"), content));
        JSONObject result;
        try {
            result = ApiClient.executeForJson(requestBuilder.build());
        } catch (Exception e) {
            ResetSmsPresenter.LOG.error("verify wechat code get exception:" + e.getMessage());
            // An empty reply makes pollLoginStatus see code 0 and schedule another poll.
            result = new JSONObject();
        }

        return result;
    }
}
