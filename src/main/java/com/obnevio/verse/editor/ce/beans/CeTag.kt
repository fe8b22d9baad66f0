/*
 * Pairs a non-null tag id with its content text.
 */
package com.obnevio.verse.editor.ce.beans

data class CeTag(val id: String, val content: String)
