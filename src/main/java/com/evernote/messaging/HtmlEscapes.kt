package com.evernote.messaging

/** The HTML entities of the printable ASCII characters that need one in a message body. */
object HtmlEscapes {
    @JvmField
    val ESCAPES: Map<Char, CharArray> = mapOf(
        '"' to "&quot;".toCharArray(),
        '&' to "&amp;".toCharArray(),
        '\'' to "&#39;".toCharArray(),
        '<' to "&lt;".toCharArray(),
        '>' to "&gt;".toCharArray()
    )
}
