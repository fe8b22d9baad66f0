/*
 * Event with no data, so its JSON form is an empty object.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OpenSuperTemplateEvent : CeEvent()
