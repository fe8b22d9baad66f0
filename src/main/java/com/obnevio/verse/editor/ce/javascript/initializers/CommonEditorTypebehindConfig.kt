/*
 * Immutable set of twelve on/off switches, each defaulting to true, so a no-argument instance
 * turns all of them on; @Keep stops code shrinking from removing it.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class CommonEditorTypebehindConfig constructor(
    val code: Boolean = true,
    val email: Boolean = true,
    val emoticon: Boolean = true,
    val horizontalrule: Boolean = true,
    val inline: Boolean = true,
    val list: Boolean = true,
    val table: Boolean = true,
    val todo: Boolean = true,
    val url: Boolean = true,
    val heading: Boolean = true,
    val blockquote: Boolean = true,
    val callout: Boolean = true
)
