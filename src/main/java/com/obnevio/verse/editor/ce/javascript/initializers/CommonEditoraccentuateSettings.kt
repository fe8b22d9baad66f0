/*
 * Carries one selector string, empty by default, kept through shrinking.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class CommonEditoraccentuateSettings(
    val clearOnClickSelector: String = ""
)
