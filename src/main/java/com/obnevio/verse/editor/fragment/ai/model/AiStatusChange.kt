/*
 * Pairs a status string with a request id as a BaseError; neither field has a default, so the
 * generated adapter fails when either is missing.
 */
package com.obnevio.verse.editor.fragment.ai.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import bridge.BaseError

@JsonClass(generateAdapter = true)
@Keep
class AiStatusChange(
    val status: String,
    val requestId: String
): BaseError()
