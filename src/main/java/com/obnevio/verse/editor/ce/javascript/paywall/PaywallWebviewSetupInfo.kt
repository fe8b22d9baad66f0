/*
 * Carries paywall setup values that Gson maps to JSON: trial status, service level, locale, dark
 * mode, free-trial and paywall discount and promo strings, the trial period and a level list.
 */
package com.obnevio.verse.editor.ce.javascript.paywall

import androidx.annotation.Keep
import com.obnevio.verse.editor.ce.javascript.initializers.SupernotePaywallData
import com.google.gson.annotations.SerializedName

/**
 * Several JSON keys differ from the property names: "freetrialStatus" has a lowercase t,
 * "discount" and "promoCode" map to the free-trial fields, and "level" holds the
 * SupernotePaywallData list.
 */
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
