/*
 * Groups three nullable Node results, named dup, left and right, into one value.
 */
package com.obnevio.verse.editor.ce.beans

import androidx.annotation.Keep

@Keep
data class FindNearDupResult(
    val dup: Node?,
    val left: Node?,
    val right: Node?
)
