package com.obnevio.verse.editor.ce.javascript.paywall

import androidx.annotation.Keep
import com.obnevio.verse.editor.ce.javascript.initializers.SupernotePaywallData
import e3.b

/**
 * Paywall reply whose JSON key "data" fills paywallData; every field is non-null, so a reply
 * missing one still yields a Kotlin null.
 */
@Keep
data class PaywallInfo(
    @b("commonResponse")
    val commonResponse: CommonResponse,
    @b("freeTrialStatus")
    val freeTrialStatus: Int,
    @b("startTime")
    val startTime: Long,
    @b("endTime")
    val endTime: Long,
    @b("freeTrialPeriod")
    val freeTrialPeriod: Long,
    @b("data")
    val paywallData: List<SupernotePaywallData>
)
