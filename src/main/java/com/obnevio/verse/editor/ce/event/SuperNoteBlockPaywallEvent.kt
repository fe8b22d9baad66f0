/*
 * Internal event carrying a single code string, serialized with Moshi.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class SuperNoteBlockPaywallEvent(
    val code: String
) : CeEvent()
