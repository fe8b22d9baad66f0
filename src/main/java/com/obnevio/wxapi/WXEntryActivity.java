/*
 * Receives the results that the WeChat SDK sends back to the app, turns them into toasts or a
 * broadcast, then closes itself. onCreate and onNewIntent pass each incoming intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this activity. onResp sorts replies by
 * their transaction tag: the two share tags produce share toasts, and every other reply is treated
 * as a login reply whose code is broadcast as ACTION_AFTER_GET_WECHAT_CODE. The only state kept is
 * the IWXAPI handle.
 */
package com.obnevio.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.obnevio.verse.R;

import logging.Logger;
import account.AiAssistantUiModelFactory;
import share.ShareStrings;

@Keep
public class WXEntryActivity extends EvernoteFragmentActivity implements IWXAPIEventHandler {
    /**
     * A share request must carry this value as its transaction for onResp to treat the reply as a
     * share rather than a login.
     */
    public static final String WECHAT_SHARE_TRANSACTION = "yxbj_wechat_share_transaction";

    protected static final Logger logger = Logger.forClass(WXEntryActivity.class);

    /**
     * Compared with resp.getType() on successful non-share replies. Type 1 is cast to
     * SendAuth.Resp and type 2 only closes the activity.
     */
    private static final int RETURN_MSG_TYPE_SHARE = 2;
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    protected static final Logger LOGGER = Logger.forClass(WXEntryActivity.class);

    private IWXAPI mWXAPI;

    public static void invoke(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WXEntryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends the auth code under WECHAT_CODE. An empty string marks a denied, cancelled or failed
     * login, so the receiver hears back in those cases too.
     */
    private void sendBroadcastAfterWechatVerify(String verifyCode) {
        Intent intent = new Intent("com.obnevio.action.ACTION_AFTER_GET_WECHAT_CODE");
        intent.putExtra("WECHAT_CODE", verifyCode);
        ShareStrings.sendBroadcast(this, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handleIntent reads the SDK's data from the intent and dispatches it to onReq or onResp
        // on this handler.
        mWXAPI = AiAssistantUiModelFactory.getWxApi();
        mWXAPI.handleIntent(this.getIntent(), this);
    }

    @Keep
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes getIntent return the newly delivered intent, because a running instance
        // is reused rather than recreated.
        setIntent(intent);
        mWXAPI.handleIntent(intent, this);
    }

    /**
     * 微信发送的请求将回调到onReq方法
     */
    @Keep
    @Override
    public void onReq(BaseReq req) {

        // Only a show-message request with a non-empty messageExt closes the activity; any other
        // request leaves it open.
        if (req != null && req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX
                && req instanceof ShowMessageFromWX.Req) {
            final ShowMessageFromWX.Req showReq  = (ShowMessageFromWX.Req)req;
            final WXMediaMessage wxMediaMessage = showReq.message;
            if (wxMediaMessage != null && !TextUtils.isEmpty(wxMediaMessage.messageExt)) {
                final String extInfo = wxMediaMessage.messageExt;
                finish();
            }
        }
    }

    /**
     * 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
     */
    @Keep
    @Override
    public void onResp(BaseResp resp) {
        // A share is recognised only by the transaction tag it was sent with (WeChatSharer tags
        // mini-program cards apart); any other response is treated as the result of a login request.
        if ("yxbj_wechat_mini_program_share_transaction".equals(resp.transaction)) {
            // ERR_OK maps to the success text, ERR_USER_CANCEL to the cancel text, and every other
            // code to the failure text.
            ToastUtils.show(resp.errCode == BaseResp.ErrCode.ERR_OK ? R.string.share_wechat_miniprogram_success
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? R.string.share_wechat_miniprogram_cancel
                    : R.string.share_wechat_miniprogram_failed, Toast.LENGTH_LONG);
        } else if (!TextUtils.isEmpty(resp.transaction) && resp.transaction.equals(WECHAT_SHARE_TRANSACTION)) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.show(R.string.share_cancel, Toast.LENGTH_LONG);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtils.show(R.string.share_success, Toast.LENGTH_LONG);
                    break;
                default:
                    ToastUtils.show(R.string.share_failed, Toast.LENGTH_LONG);
                    break;
            }
        } else {
            // Login replies: denial, cancellation and any unmatched error code all broadcast an
            // empty code.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    sendBroadcastAfterWechatVerify("");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // With ERR_OK, only type 1 broadcasts a code; type 2 and any other type send
                    // no broadcast.
                    switch (resp.getType()) {
                        case RETURN_MSG_TYPE_LOGIN:        //登录，返回code
                            //用户同意
                            String code = ((SendAuth.Resp) resp).code;
                            sendBroadcastAfterWechatVerify(code);
                            break;
                        case RETURN_MSG_TYPE_SHARE:
                            finish();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    sendBroadcastAfterWechatVerify("");
                    break;
            }
        }
        // Every branch ends here. The reply is logged, the activity closes, and the no_anim
        // resources suppress the closing transition.
        logger.log("onResp: " + resp.errCode + " " + resp.errStr);
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }
}
