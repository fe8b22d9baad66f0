/*
 * Event with no fields, so its JSON form is an empty object.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class AiClientDisabledEvent : CeEvent()
