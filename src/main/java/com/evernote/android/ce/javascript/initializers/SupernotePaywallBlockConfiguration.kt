/*
 * Data holder whose four fields map to JSON keys of the same names through Gson's SerializedName
 * annotations.
 */
package com.evernote.android.ce.javascript.initializers

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SupernotePaywallBlockConfiguration(
  @SerializedName("code") val code: String,
  @SerializedName("name") val name: String,
  @SerializedName("enName") val enName: String,
  @SerializedName("canUseModel") val canUseModel: Boolean
)
