/*
 * Activity that receives requests and responses from WeChat: each intent, at creation or when the
 * running instance is reused, goes to the shared WeChat API handle, which calls back onReq or
 * onResp. A request carrying a message extension that MessageExtHandler accepts opens the screen
 * that handler builds. Responses are sorted by their transaction tag into mini-program share,
 * plain share, or login and other results. Share results become toasts, login results become a
 * broadcast, and every response ends by posting a ShareBusBean and closing the activity.
 */
package com.obnevio.evertask.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;

import share.ShareStrings;
import com.evernote.Evernote;
import com.evernote.client.tracker.EventTracker;
import com.evernote.messaging.MessageExtHandler;
import com.evernote.payment.PaymentManager;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.util.ToastUtils;
import com.evernote.util.StringUtils2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.obnevio.rxbus.RxBus;
import com.obnevio.share.bean.ShareBusBean;
import com.obnevio.verse.R;

/**
 * Receives requests and responses sent back from WeChat.
 */
@Keep
public class WXEntryActivity extends EvernoteFragmentActivity implements IWXAPIEventHandler {

    protected static final Logger2 LOGGER = Logger2.getLogger(WXEntryActivity.class);

    private IWXAPI mWXAPI;
    /**
     * Compared with resp.getType() only in the login and other branch of onResp: 1 marks a
     * response whose auth code is read, and 2 marks one that just closes the activity.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    public static void invoke(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WXEntryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handle is kept because onNewIntent reuses it, and handleIntent passes the launching
        // intent to onReq or onResp of this activity.
        mWXAPI = BalanceCallback.getWxApi();
        mWXAPI.handleIntent(getIntent(), this);
        // After dispatch, the current user's payment manager can ask for the entry to close at
        // once, with no transition animation.
        final boolean lock = PaymentManager.getInstance(getAccount().getUserId()).shouldFinishWechatEntry();
        if (lock) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        }
    }

    @Override
    @Keep
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, and the intent is then dispatched
        // the same way as in onCreate.
        setIntent(intent);
        mWXAPI.handleIntent(intent, this);
    }

    @Override
    @Keep
    public void onReq(BaseReq req) {
        // Only a show-message request whose extension text is non-empty and accepted by
        // MessageExtHandler opens a screen and finishes this activity; any other request is
        // ignored.
        if (req != null && req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX
                && req instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req appReq = (ShowMessageFromWX.Req) req;
            if (appReq.message != null && !TextUtils.isEmpty(appReq.message.messageExt)) {
                String remindMessage = appReq.message.messageExt;
                if (MessageExtHandler.canHandle(remindMessage)) {
                    startActivity(MessageExtHandler.createIntent(getAccount(), this, remindMessage));
                    finish();
                }
            }
        }
    }

    @Override
    @Keep
    public void onResp(BaseResp resp) {
        // The tag set when the request was sent picks the branch, and a null, empty or unknown tag
        // falls through to the final login and other branch.
        if (!StringUtils2.isNullOrEmpty(resp.transaction)
                && resp.transaction.equals("yxbj_wechat_mini_program_share_transaction")) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Toasts use the application context, which outlives this activity, and this
                    // activity is finished at the end of onResp.
                    Toast.makeText(Evernote.getAppContext(), R.string.share_wechat_miniprogram_success, Toast.LENGTH_LONG).show();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(Evernote.getAppContext(), R.string.share_wechat_miniprogram_cancel, Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(Evernote.getAppContext(), R.string.share_wechat_miniprogram_failed, Toast.LENGTH_LONG).show();
                    break;
            }
        } else if (!StringUtils2.isNullOrEmpty(resp.transaction)
                && resp.transaction.equals("yxbj_wechat_share_transaction")) {
            int msg;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    msg = R.string.share_success;
                    EventTracker.trackEvent("SHARING_NOTE", "Add_Members_page", "Wechat_Share_Success", null);
                    // 分享加入成员的统计埋点
                    EventTracker.trackEvent("SPACE", "Member_from_Wechat",
                            "", null);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    msg = R.string.share_cancel;
                    break;
                default:
                    msg = R.string.share_failed;
            }
            ToastUtils.show(msg);
        } else {
            // Any error code broadcasts an empty code and a successful login broadcasts its auth
            // code, while a success of any other type sends no broadcast.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //用户拒绝授权、用户取消
                    sendBroadcastAfterWechatVerify("");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    int type = resp.getType();
                    switch (type) {
                        case RETURN_MSG_TYPE_LOGIN:
                            //用户同意
                            String code = ((SendAuth.Resp) resp).code;
                            sendBroadcastAfterWechatVerify(code);
                            break;
                        case RETURN_MSG_TYPE_SHARE:
                            //分享成功后回到应用
                            finish();
                            break;
                    }
                    break;
                default:
                    sendBroadcastAfterWechatVerify("");
                    break;
            }
        }
        // Every response reaches this point, whatever the branch or error code, so a ShareBusBean
        // with isShareSuccess set to true is always posted before the activity closes without
        // animation.
        ShareBusBean shareBusBean = new ShareBusBean();
        shareBusBean.isShareSuccess = true;
        RxBus.getInstance().post(shareBusBean);
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);

    }




    /**
     * Sends the result through ShareStrings.sendBroadcast under the ACTION_AFTER_GET_WECHAT_CODE
     * action, with the code in the WECHAT_CODE extra; onResp passes an empty string on denial,
     * cancel or error.
     */
    private void sendBroadcastAfterWechatVerify(String code) {
        Intent intentWechatCode = new Intent("com.obnevio.action.ACTION_AFTER_GET_WECHAT_CODE");
        intentWechatCode.putExtra("WECHAT_CODE", code);
        ShareStrings.sendBroadcast(WXEntryActivity.this, intentWechatCode);
    }
}
