/*
 * Models a paywall JSON payload for Gson: a nested CommonResponse status, free-trial status and
 * timing numbers, and a list of SupernotePaywallData entries under the "data" key.
 */
package com.obnevio.verse.editor.ce.javascript.paywall

import androidx.annotation.Keep
import com.obnevio.verse.editor.ce.javascript.initializers.SupernotePaywallData
import com.google.gson.annotations.SerializedName

@Keep
data class PaywallInfo(
    @SerializedName("commonResponse")
    val commonResponse: CommonResponse,
    @SerializedName("freeTrialStatus")
    val freeTrialStatus: Int,
    @SerializedName("startTime")
    val startTime: Long,
    @SerializedName("endTime")
    val endTime: Long,
    @SerializedName("freeTrialPeriod")
    val freeTrialPeriod: Long,
    @SerializedName("data")
    val paywallData: List<SupernotePaywallData>
)
