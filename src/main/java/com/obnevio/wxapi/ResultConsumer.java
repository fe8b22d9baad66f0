package com.obnevio.wxapi;

import org.json.JSONObject;

import app.login2.ResetSmsPresenter;
import io.reactivex.functions.Consumer;

/** Logs the answer of the bind request made after a WeChat sign-in. */
final class ResultConsumer implements Consumer<Object> {

    @Override
    public final void accept(Object result) {
        ResetSmsPresenter.LOG.info("bind user after wechat login, code:" + ((JSONObject) result).optInt("code"));
    }
}
