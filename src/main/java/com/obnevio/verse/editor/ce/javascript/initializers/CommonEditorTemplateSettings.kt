/*
 * Immutable settings value whose defaults turn enabled and the template paywall on, the other
 * three flags off, and leave url null.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class CommonEditorTemplateSettings constructor(
    val enabled: Boolean = true,
    val url: String? = null,
    val id: String = "",
    val nux: Boolean = false,
    val embedded: Boolean = false,
    val enableTemplatePaywall: Boolean = true,
    val enableYxServicePaywall: Boolean = false
)
