/*
 * Holds a single WeChat API handle for the process, built from the application context and
 * registered on first use, and hands it to any caller that needs WeChat.
 */
package com.obnevio.evertask.wxapi

import android.content.Context
import com.obnevio.login.AppGlobals
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** The app's WeChat API handle. */
object WeChatApiHelper {
    @get:JvmName("apiInstance")
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(AppGlobals.appContext, "YOUR_WECHAT_APP_ID").apply { registerApp("YOUR_WECHAT_APP_ID") }
    }

    /**
     * Reading the lazy property creates and registers the handle on the first call only.
     */
    @JvmStatic
    fun getApi(): IWXAPI = api

    @JvmStatic
    fun isWeChatInstalled(api: IWXAPI, context: Context?): Boolean = api.isWXAppInstalled
}
