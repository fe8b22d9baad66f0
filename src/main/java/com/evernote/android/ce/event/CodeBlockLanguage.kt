/*
 * A code block language entry with two required strings, name and alias.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CodeBlockLanguage(val name: String, val alias: String)
