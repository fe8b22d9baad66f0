/*
 * Holds required note and space identifiers; source defaults to empty, shareFromGuid to null.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class CommonEditorNoteSettings(
    val source: String? = "",
    val noteGuid: String,
    val spaceGuid: String,
    val shareFromGuid: String? = null
)
