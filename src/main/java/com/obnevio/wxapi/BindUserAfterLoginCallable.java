package com.obnevio.wxapi;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Binds the account whose sign-in the login status answer reports, by the auth token in its
 * "content".
 */
final class BindUserAfterLoginCallable implements Callable {
    final JSONObject loginStatus;

    BindUserAfterLoginCallable(JSONObject loginStatus) {
        this.loginStatus = loginStatus;
    }

    @Override
    public final Object call() throws Exception {
        JSONObject content = loginStatus.optJSONObject("content");
        return new BindUserCallable(content == null ? null : content.optString("authToken")).call();
    }
}
