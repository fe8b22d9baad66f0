/*
 * Reply event pairing a request's correlationId with the user's ActionSubmitResult, serialized by
 * Moshi.
 */
package com.evernote.android.ce.event

import com.evernote.android.ce.binding.ActionSubmitResult
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActionNotificationResponse(
    val correlationId: String,
    val result: ActionSubmitResult
) : CeEvent()
