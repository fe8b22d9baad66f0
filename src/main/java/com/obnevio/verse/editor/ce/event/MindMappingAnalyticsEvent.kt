/*
 * Editor event with no fields; its adapter discards the payload and writes an empty object.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class MindMappingAnalyticsEvent : CeEvent()
