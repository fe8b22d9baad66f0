/*
 * Carries changed note metadata: an optional banner plus guid and version strings. All four
 * default to null, so an instance can be built with no arguments.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@Keep
@StabilityInferred(parameters = 0)
@JsonClass(generateAdapter = true)
data class NoteMetaChangedEvent(
    val banner: NoteBanner? = null,
    val noteGuid: String? = null,
    val spaceGuid: String? = null,
    val version: String? = null,
) : CeEvent()
