package com.obnevio.evertask.wxapi

import com.obnevio.login.AppGlobals
import com.obnevio.wxapi.WechatLoginHelper
import io.reactivex.functions.Consumer
import org.json.JSONObject

/** Answer of a WeChat binding call: the service's JSON reply. */
interface WeChatResponseListener {
    fun onResponse(response: JSONObject)
}

/** The signed-in account's WeChat binding. */
class WeChatBindingApi(private val host: ActivityContext?) {

    /** Unbinds WeChat from the signed-in account with this user id. */
    fun unbind(userId: Int, listener: WeChatResponseListener) {
        val account = AppGlobals.accountManager().getAccounts(false).firstOrNull { it.userId == userId }
            ?: AppGlobals.accountManager().account
        WechatLoginHelper.unbindUser(account.info().authToken, Consumer<JSONObject> { listener.onResponse(it) })
    }
}
