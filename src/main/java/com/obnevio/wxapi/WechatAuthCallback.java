package com.obnevio.wxapi;

import org.json.JSONObject;

/**
 * Receives the server's JSON answer to a WeChat account request (bind, login status).
 */
public interface WechatAuthCallback {
    void onResult(JSONObject result);
}
