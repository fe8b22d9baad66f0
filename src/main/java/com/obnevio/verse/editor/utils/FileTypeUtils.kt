package com.obnevio.verse.editor.utils

/**
 * Tells document types apart by their file name.
 */
object FileTypeUtils {
    fun isPdf(name: String): Boolean = name.endsWith(".pdf", ignoreCase = true)

    fun isWord(name: String): Boolean = name.endsWith(".doc", ignoreCase = true) || name.endsWith(".docx", ignoreCase = true)
}
