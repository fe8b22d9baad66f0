/*
 * Activity that receives WeChat payment results: the launching intent, and any later intent when
 * the instance is reused, goes to the app's WeChat API handle, which calls back onReq or onResp.
 * Only pay responses are acted on, and every response then closes the activity.
 */
package com.obnevio.evertask.wxapi;

import android.content.Intent;
import android.os.Bundle;

import account.AiAssistantUiModelFactory;
import app.payment.result.PayResultNotifier;
import com.evernote.client.tracker.EventTracker;
import com.evernote.payment.PaymentManager;
import com.evernote.ui.EvernoteFragmentActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends EvernoteFragmentActivity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The app's one WeChat API handle, registered with its WeChat app id.
		wxApi = AiAssistantUiModelFactory.getWxApi();
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

	/**
	 * Requests are ignored, and because nothing here finishes the activity, it stays open after
	 * one.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			int errorCode = resp.errCode;
			String errorStr = resp.errStr;
			// Success goes to PayResultNotifier, while a cancel goes to the PaymentManager built
			// from account info and is also tracked. Any other code goes to onPayFailed as a
			// string (for example, -1 becomes "-1"), together with WeChat's error text.
			switch(errorCode){
				case BaseResp.ErrCode.ERR_OK:
					PayResultNotifier.getInstance().onPaySuccess();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					PaymentManager.of(getAccount().getInfo()).onPaymentCancelled();
					EventTracker.trackEvent("payment", "pay_fail_canceltopay",
							"android", null);
					break;
				default:
					PaymentManager.getInstance(getAccount().getUserId()).onPayFailed(String.valueOf(errorCode), errorStr);
					break;
			}
		}
		finish();
		overridePendingTransition(0, 0);
	}
}
