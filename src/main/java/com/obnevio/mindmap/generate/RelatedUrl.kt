/*
 * Typed, titled link held by a Node; Keep stops shrinking from renaming it.
 */
package com.obnevio.mindmap.generate

import androidx.annotation.Keep

@Keep
data class RelatedUrl(
    val type: String,
    val url: String,
    val title: String
)
