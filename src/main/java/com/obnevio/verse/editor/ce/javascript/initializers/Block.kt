/*
 * Keep-annotated record of one block, carrying both originText and text; every field is nullable
 * and defaults to null.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class Block(
    val requestId: String? = null,
    val aiBlockId: String? = null,
    val blockType: String? = null,
    val other: String? = null,
    val originText: String? = null,
    val text: String? = null,
)
