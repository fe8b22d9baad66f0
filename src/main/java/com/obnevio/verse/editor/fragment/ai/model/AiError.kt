/*
 * Holds a numeric error code and an optional message as a BaseError; with the Moshi-generated
 * adapter, a JSON object with no message key gets the empty-string default, while an explicit null
 * stays null.
 */
package com.obnevio.verse.editor.fragment.ai.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import bridge.BaseError

@Keep
@JsonClass( generateAdapter = true)
data class AiError(
    val code: Int,
    val message: String? = "",
): BaseError()
