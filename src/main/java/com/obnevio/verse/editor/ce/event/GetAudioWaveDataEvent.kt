/*
 * Request payload with a hash, url, reference and Float count, decoded by a Moshi-generated
 * adapter.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GetAudioWaveDataEvent(val hash: String, val url: String, val reference: String, val count: Float) : CeEvent()
