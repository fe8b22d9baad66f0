/*
 * Immutable value holder bundling a share flag, short URL, and slot, space and note identifiers.
 */
package com.obnevio.verse.main.model

data class CreateShareParameter(
    val shareOpen: Boolean,
    val shortUrl: String,
    val slotGuid: String,
    val spaceGuid: String,
    val verseNoteGuid: String,
    val verseNoteName: String,
)
