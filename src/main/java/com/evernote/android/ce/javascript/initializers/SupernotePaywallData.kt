/*
 * Gson-mapped record pairing a service level with its paywall block configurations; @Keep
 * preserves the class through code shrinking.
 */
package com.evernote.android.ce.javascript.initializers

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SupernotePaywallData(
    @SerializedName("serviceLevel") val serviceLevel:Int,
    @SerializedName("data") val blockDataList: List<SupernotePaywallBlockConfiguration>
)
