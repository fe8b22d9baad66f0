/*
 * Plain data holder pairing a list of CopyResource entries with an HTML string and a plain-text
 * string; @Keep keeps the class from being stripped or renamed by code shrinking.
 */
package com.obnevio.verse.editor.composer.richtext

import androidx.annotation.Keep

@Keep
data class CopyInfo(
    val resources: List<CopyResource>,
    val html: String,
    val plain: String
)
