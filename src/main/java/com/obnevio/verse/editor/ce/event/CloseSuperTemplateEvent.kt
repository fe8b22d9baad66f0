/*
 * An editor event with no fields, so its JSON form is an empty object.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CloseSuperTemplateEvent : CeEvent()
