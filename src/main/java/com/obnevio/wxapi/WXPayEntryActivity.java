/*
 * Receives WeChat SDK callbacks for this activity and closes on any response without acting on it.
 * Incoming intents go to IWXAPI.handleIntent in onCreate and onNewIntent, which calls onReq or
 * onResp. onReq only reads the request's openId into a local variable, and onResp finishes the
 * activity with no transition animation.
 */
package com.obnevio.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evernote.ui.EvernoteFragmentActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;

import account.AiAssistantUiModelFactory;

public class WXPayEntryActivity extends EvernoteFragmentActivity implements IWXAPIEventHandler {

    private IWXAPI iWxapi;

    Map<String, String> templateIdMap = new HashMap<>();

    public WXPayEntryActivity() {
        templateIdMap.put("", "");
    }

    public static void invoke(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WXPayEntryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iWxapi = AiAssistantUiModelFactory.getWxApi();
        iWxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent matches the intent just handled.
        setIntent(intent);
        iWxapi.handleIntent(intent, this);
    }

    /**
     * 微信发送的请求将回调到onReq方法
     */
    @Override
    public void onReq(BaseReq req) {
        String openId = req.openId;
    }

    /**
     * 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
     */
    @Override
    public void onResp(BaseResp resp) {
        resp.getType();
        finish();
        // Passing 0 for both animations closes the activity without a transition.
        overridePendingTransition(0, 0);
    }


}
