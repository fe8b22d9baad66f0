/*
 * Keep-annotated keyboard options; shortcuts and editing both default to true.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class CommonEditorKeyboardSettings(
    // 让EN支持快捷键
    val shortcuts: Boolean = true,
    // 让EN支持快捷操作
    val editing: Boolean = true
)
