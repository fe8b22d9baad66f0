/*
 * Keep-annotated image option; imageClickEvents defaults to true, and JvmOverloads gives Java
 * callers a no-argument constructor.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class CommonEditorImageConfig @JvmOverloads constructor(
    // support image click events
    val imageClickEvents: Boolean = true
)
