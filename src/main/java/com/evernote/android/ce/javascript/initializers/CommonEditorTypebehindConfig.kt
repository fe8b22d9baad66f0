package com.evernote.android.ce.javascript.initializers

import androidx.annotation.Keep

/**
 * Which type-behind conversions to enable in the common editor.
 */
@Keep
data class CommonEditorTypebehindConfig(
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
