/*
 * Holds a single id string that defaults to en-note.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class CommonEditorPesoSettings(
    val id: String = "en-note"
)
