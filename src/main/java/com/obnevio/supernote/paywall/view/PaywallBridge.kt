/*
 * Receives events from the paywall web page through the WebView JavaScript interface and turns
 * each known command string into a listener call. Unknown commands are ignored, and with no
 * listener every event is dropped.
 */
package com.obnevio.supernote.paywall.view

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Bridge for js and native
 *
 */
class PaywallBridge(private var listener: PaywallListener? = null) {

    interface PaywallListener {
        fun pushSetupInfo() //前端加载完成，需要native发送付费信息
        fun startFreeTrial() //点击开始免费试用按钮
        fun startUpgrade(upgradeType: UpgradeType?) //点击升级按钮
        fun cancel() //点击取消
    }

    @Keep
    data class UpgradeType(

        @SerializedName("type")
        val type: Int?,

        @SerializedName("promoCode")
        val promoCode: String?

    )

    /**
     * WebView calls this on a background thread, so listener methods that touch views must switch
     * to the UI thread.
     */
    @JavascriptInterface
    fun handleJavascriptEvent(command: String, extra: String) {
        when (command) {
            "ready" -> listener?.pushSetupInfo()
            "freetrail" -> listener?.startFreeTrial()
            "upgrade" -> {
                // For "upgrade", extra that fails to parse still produces an upgrade call, with
                // type 2 and an empty promo code.
                var type: UpgradeType? = null
                try {
                    type = Gson().fromJson(extra, UpgradeType::class.java)
                } catch (x: Throwable) {
                    type = UpgradeType(type = 2, promoCode = "")
                }
                listener?.startUpgrade(type)
            }
            "cancel" -> listener?.cancel()
        }
    }

}
