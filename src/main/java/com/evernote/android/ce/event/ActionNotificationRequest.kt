package com.evernote.android.ce.event

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActionNotificationRequest(
    val correlationId: String,
    /**
     * Needed for dismissing snackbars before showing it.
     */
    val type: String,
    val messageText: String,
    val actionText: String? = null,
    /**
     * Supported units are seconds. A negative value means that no timeout was given.
     */
    @Json(name = "timeout")
    internal val timeoutInSeconds: Float = -1f
) : CeEvent() {

    /**
     * Negative values pass through unscaled; e.g. 2.5 s becomes 2500 ms, -1 stays -1.
     */
    val timeoutInMs: Long = if (timeoutInSeconds < 0) {
        timeoutInSeconds
    } else {
        timeoutInSeconds * 1000
    }.toLong()
}
