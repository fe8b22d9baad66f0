/*
 * Gson-mapped setup values for a paywall webview: free-trial status and period, service level,
 * locale, dark mode, and the level list. It keeps separate discount and promo-code strings for the
 * free trial and for the paywall. Several JSON keys, such as "freetrialStatus" and "discount",
 * differ from their property names.
 */
package com.obnevio.supernote.paywall.model

import androidx.annotation.Keep
import com.evernote.android.ce.javascript.initializers.SupernotePaywallData
import com.google.gson.annotations.SerializedName

@Keep
data class PaywallWebviewSetupInfo(
    @SerializedName("freetrialStatus")
    val freeTrialStatus: Int,
    @SerializedName("code")
    val code: String,
    @SerializedName("currentServiceLevel")
    val currentServiceLevel: Int,
    @SerializedName("locale")
    val locale: String,
    @SerializedName("darkmode")
    val darkmode: Boolean,
    @SerializedName("discount")
    val discountForFreeTrial: String,
    @SerializedName("promoCode")
    val promoCodeForFreeTrial: String,
    @SerializedName("discountForPaywall")
    val discountForPaywall: String,
    @SerializedName("promoCodeForPaywall")
    val promoCodeForPaywall: String,
    @SerializedName("freeTrialPeriod")
    val freeTrialPeriod: Long,
    @SerializedName("level")
    val level: List<SupernotePaywallData>
)
