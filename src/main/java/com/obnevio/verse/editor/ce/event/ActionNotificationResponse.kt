/*
 * Carries the result of one shown notification back under the correlationId of the request that
 * produced it.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass
import com.evernote.android.ce.binding.ActionSubmitResult as ActionNotificationResult

@JsonClass(generateAdapter = true)
data class ActionNotificationResponse(
    val correlationId: String,
    val result: ActionNotificationResult
) : CeEvent()
