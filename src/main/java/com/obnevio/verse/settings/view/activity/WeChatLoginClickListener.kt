/*
 * Click handler for the WeChat login button, with conditions checked in order. With no network it
 * only shows an error toast. When confirmFirst is set it shows dialog 9 instead of logging in.
 * Otherwise it sends a WeChat SendAuth request for the user info scope. If WeChat is not
 * installed, it shows an install prompt and tells the activity the launch failed.
 */
package com.obnevio.verse.settings.view.activity

import android.view.View
import android.widget.Toast
import com.evernote.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.obnevio.verse.R
import account.LoginUtils
import account.getWxApi
import account.isWeChatInstalled
import com.obnevio.wxapi.WechatLoginHelper

internal class WeChatLoginClickListener(
    private val activity: AccountSettingActivity,
    private val confirmFirst: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when {
            LoginUtils.isNetworkUnavailable(activity) ->
                ToastUtils.showResource(R.string.mention_error_prompt, Toast.LENGTH_LONG)
            confirmFirst ->
                activity.showDialog(9)
            else -> {
                WechatLoginHelper(null)
                val success =
                    if (isWeChatInstalled(getWxApi(), activity)) {
                        val req = SendAuth.Req()
                        req.scope = "snsapi_userinfo"
                        // The WeChat SDK returns this state string in the auth response, so the
                        // reply can be matched to this request.
                        req.state = "wechat_sdk_login_obnevio"
                        getWxApi().sendReq(req)
                        true
                    } else {
                        ToastUtils.showResource(R.string.wechat_please_install, Toast.LENGTH_LONG)
                        false
                    }
                // Only the not-installed branch reaches onLaunchFailed; sending the request counts
                // as success here.
                if (!success) {
                    activity.onLaunchFailed()
                }
            }
        }
    }
}
