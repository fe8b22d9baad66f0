/*
 * Keep-annotated holder pairing returned blocks with previous request info; both default to null.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class AIResult(
    val blockList: List<Block>? = null,
    val prevRequestInfo: PrevRequestInfo? = null,
)
