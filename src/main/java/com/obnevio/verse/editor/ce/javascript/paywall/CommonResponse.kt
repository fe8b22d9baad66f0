/*
 * Holds a status message and integer code, which Gson maps from the JSON keys "msg" and "code".
 */
package com.obnevio.verse.editor.ce.javascript.paywall

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CommonResponse(
    @SerializedName("msg")
    val message: String,
    @SerializedName("code")
    val code: Int
)
