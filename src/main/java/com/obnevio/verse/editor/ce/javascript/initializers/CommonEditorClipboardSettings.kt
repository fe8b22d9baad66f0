/*
 * Keep-annotated clipboard option; intercept defaults to true, which forces paste interception.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class CommonEditorClipboardSettings @JvmOverloads constructor(
    // en强制拦截粘贴事件
    val intercept: Boolean = true,
)
