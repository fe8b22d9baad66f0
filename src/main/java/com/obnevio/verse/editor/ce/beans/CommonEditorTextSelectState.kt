/*
 * Carries three read-only flags describing the editor's current text selection.
 */
package com.obnevio.verse.editor.ce.beans

import androidx.annotation.Keep

@Keep
data class CommonEditorTextSelectState(
    val disableConvert: Boolean,
    val multiNodeSelected: Boolean,
    val select: Boolean
)
