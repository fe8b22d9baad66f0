/*
 * Event holding an integer code and a version string, serialized by a generated Moshi adapter.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ConvertRteFinishedEvent(val code: Int, val version: String) : CeEvent()
