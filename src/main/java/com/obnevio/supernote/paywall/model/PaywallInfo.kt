/*
 * Gson-mapped paywall response holding a nested status, the free-trial status and period, start
 * and end times as longs, and the paywall entries read from the "data" key.
 */
package com.obnevio.supernote.paywall.model

import androidx.annotation.Keep
import com.evernote.android.ce.javascript.initializers.SupernotePaywallData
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
