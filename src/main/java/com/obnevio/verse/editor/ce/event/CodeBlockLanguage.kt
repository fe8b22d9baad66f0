/*
 * A code block language made of two non-null strings, name and alias.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CodeBlockLanguage(val name: String, val alias: String)
