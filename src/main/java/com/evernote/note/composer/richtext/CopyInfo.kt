/*
 * Immutable holder pairing a list of resources with HTML and plain-text forms of the same content.
 */
package com.evernote.note.composer.richtext

import androidx.annotation.Keep

@Keep
data class CopyInfo(
    val resources: List<Any>,
    val html: String,
    val plain: String
)
