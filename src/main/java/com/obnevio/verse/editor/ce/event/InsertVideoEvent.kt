/*
 * Field-less event whose JSON form is an empty object.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class InsertVideoEvent : CeEvent()
