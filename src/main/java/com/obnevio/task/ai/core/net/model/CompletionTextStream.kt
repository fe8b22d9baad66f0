/*
 * Gson fills one completion text event from JSON, with SerializedName mapping the snake_case keys
 * onto these mutable fields.
 */
package com.obnevio.task.ai.core.net.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 *  Result of text complete occurs in completion text event
 */
@Keep
class CompletionTextStream {
    @SerializedName("request_id")
    var requestId: String? = null
    var text: String? = null
    @SerializedName("finish_reason")
    var finishReason: String? = null
    @SerializedName("finish_reason_msg")
    var finishReasonMsg: String? = null
    @SerializedName("blocked_words")
    var blockedWords: List<BlockedWords>? = null
    /**
     * When the JSON has no created key, this field keeps its initial value of 0.
     */
    var created: Long = 0
}
