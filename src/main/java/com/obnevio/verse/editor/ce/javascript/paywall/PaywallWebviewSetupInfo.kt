package com.obnevio.verse.editor.ce.javascript.paywall

import androidx.annotation.Keep
import com.obnevio.verse.editor.ce.javascript.initializers.SupernotePaywallData
import e3.b

/**
 * Setup values for the paywall webview. The JSON keys differ from the property names
 * ("freetrialStatus" in lowercase, "discount" for discountForFreeTrial), so matching the names is
 * not enough.
 */
@Keep
data class PaywallWebviewSetupInfo(
    @b("freetrialStatus")
    val freeTrialStatus: Int,
    @b("code")
    val code: String,
    @b("currentServiceLevel")
    val currentServiceLevel: Int,
    @b("locale")
    val locale: String,
    @b("darkmode")
    val darkmode: Boolean,
    @b("discount")
    val discountForFreeTrial: String,
    @b("promoCode")
    val promoCodeForFreeTrial: String,
    @b("discountForPaywall")
    val discountForPaywall: String,
    @b("promoCodeForPaywall")
    val promoCodeForPaywall: String,
    @b("freeTrialPeriod")
    val freeTrialPeriod: Long,
    @b("level")
    val level: List<SupernotePaywallData>
)
