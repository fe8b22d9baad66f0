package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

/**
 * The response to the [OptionsPopupRequest] event
 *
 */
@JsonClass(generateAdapter = true)
data class OptionsPopupResponse(
    /**
     * The correlation ID that corresponds to the request
     */
    val correlationId: String,

    /**
     * The result of the popup, "cancelled" by default
     */
    val result: String = "cancelled"
) : CeEvent()
