/*
 * Event with no fields; its JSON form is an empty object.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class StartRecordAudioEvent : CeEvent()
