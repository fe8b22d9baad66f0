/*
 * Pairs optional input and context strings, both null by default.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class Description(
    val input: String? = null,
    val context: String? = null
)
