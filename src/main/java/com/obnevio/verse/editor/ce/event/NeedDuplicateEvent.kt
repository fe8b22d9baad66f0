/*
 * Editor event asking for a block to be duplicated: its guid, its slot guid and the source guid,
 * all required non-null strings.
 */
package com.obnevio.verse.editor.ce.event

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class NeedDuplicateEvent(
    val guid: String,
    val slotGuid: String,
    val dupSourceGuid: String,
) : CeEvent()
