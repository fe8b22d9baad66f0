/*
 * Receives verifyWechatAuthCode's outcome on the main thread. A null getContext suppresses error
 * reporting.
 */
package com.obnevio.wxapi;

import android.content.Context;

import org.json.JSONObject;

public interface WechatLoginListener {
    void onLoginSuccess(JSONObject res);

    void onAuthorizationRequired();

    void onError(String errMsg);

    Context getContext();
}
