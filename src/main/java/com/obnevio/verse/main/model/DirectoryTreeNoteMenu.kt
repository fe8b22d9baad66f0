/*
 * Immutable value describing a note for its directory tree menu, with value-based equality.
 */
package com.obnevio.verse.main.model

data class DirectoryTreeNoteMenu(
    val slotGuid: String,
    val noteGuid: String,
    val spaceGuid: String,
    val title: String,
    val icon: String,
    val operable: Boolean,
    val collected: Boolean,
    val fromEditor: Boolean,
)
