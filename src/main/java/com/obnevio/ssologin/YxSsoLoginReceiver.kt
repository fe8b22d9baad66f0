/*
 * Passes SSO result broadcasts addressed to this app's package on to the callBack held by
 * YxSsoLoginUtil, which registers this receiver.
 */
package com.obnevio.ssologin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class YxSsoLoginReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val callbackPkg = intent?.getStringExtra(YxSsoConstants.RESULT_PACKAGE) ?: ""
        if (callbackPkg == context?.packageName) {// 过滤本应用的广播消息
            // Missing extras fall back to RESULT_CODE_FAIL and empty data, so a broadcast without
            // them still reaches the callback as a failure.
            val resultCode = intent?.getIntExtra(YxSsoConstants.RESULT_CODE, YxSsoConstants.RESULT_CODE_FAIL) ?: YxSsoConstants.RESULT_CODE_FAIL
            val resultData = intent?.getStringExtra(YxSsoConstants.RESULT_DATA) ?: ""
            if (YxSsoLoginUtil.callBack != null) {
                YxSsoLoginUtil.callBack?.callback(resultData, resultCode)
            }
        }
    }
}
