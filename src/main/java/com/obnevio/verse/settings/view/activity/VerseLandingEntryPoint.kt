package com.obnevio.verse.settings.view.activity

import account.getWxApi
import account.isWeChatInstalled
import android.content.Context
import android.widget.Toast
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.tencent.mm.opensdk.modelmsg.SendAuth

/** Starts the WeChat sign-in from the app's own screens. */
class VerseLandingEntryPoint {

    /**
     * Sends the WeChat auth request. Its code comes back in the ACTION_AFTER_GET_WECHAT_CODE
     * broadcast to the screen that asked, which binds the account with it when bindLogin is set;
     * the request is the same either way. Without WeChat installed a toast says so and false is
     * returned.
     */
    fun wechatLogin(context: Context, bindLogin: Boolean): Boolean {
        if (!isWeChatInstalled(getWxApi(), context)) {
            ToastUtils.showResource(R.string.wechat_please_install, Toast.LENGTH_LONG)
            return false
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_login_obnevio"
        return getWxApi().sendReq(req)
    }
}
