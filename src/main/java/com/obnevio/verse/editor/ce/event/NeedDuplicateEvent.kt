package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

/**
 * The editor asks for a copy of a linked note card: [guid] is the card, [slotGuid] its slot and
 * [dupSourceGuid] the note to copy.
 */
@JsonClass(generateAdapter = true)
data class NeedDuplicateEvent(val guid: String, val slotGuid: String, val dupSourceGuid: String) : CeEvent()
