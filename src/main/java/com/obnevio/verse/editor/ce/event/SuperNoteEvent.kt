/*
 * Event with a single Boolean field, special, serialized to JSON with Moshi.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuperNoteEvent(
    val special: Boolean,
) : CeEvent()
