/*
 * Holds a notification request decoded from JSON, whose "timeout" in seconds is turned into
 * milliseconds for the pipeline.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActionNotificationRequest(
    val correlationId: String,
    val type: String,
    val messageText: String,
    val actionText: String? = null,
    @Json(name = "timeout") internal val timeoutInSeconds: Float = -1f
) : CeEvent() {

    /**
     * Negative values are not scaled, so the default -1f gives -1, while 1.5f gives 1500.
     * Fractions of a millisecond are truncated.
     */
    val timeoutInMs: Long
        get() = (if (timeoutInSeconds < 0) timeoutInSeconds else timeoutInSeconds * 1000).toLong()
}
