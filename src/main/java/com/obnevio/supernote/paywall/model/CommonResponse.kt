/*
 * Gson-mapped result status, pairing the "msg" text with a numeric code.
 */
package com.obnevio.supernote.paywall.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CommonResponse(
        @SerializedName("msg")
        val message: String,
        @SerializedName("code")
        val code: Int
)
