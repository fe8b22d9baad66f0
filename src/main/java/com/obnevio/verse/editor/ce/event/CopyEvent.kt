/*
 * Event with no fields, serialized as an empty JSON object by its generated adapter.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CopyEvent : CeEvent()
