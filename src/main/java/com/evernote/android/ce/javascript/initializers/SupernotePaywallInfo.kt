/*
 * Gson-mapped paywall summary holding one SupernotePaywallData per limit entry, plus the highest
 * service level and a free-trial status code.
 */
package com.evernote.android.ce.javascript.initializers

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SupernotePaywallInfo(
    @SerializedName("limit") val limit: List<SupernotePaywallData>,
    @SerializedName("highestServiceLevel") val highestServiceLevel: Int,
    @SerializedName("freetrialStatus")val freetrialStatus:Int
)
