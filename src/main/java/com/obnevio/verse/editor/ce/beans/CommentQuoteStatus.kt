/*
 * Wraps the single quoteInNote flag for a comment's quote.
 */
package com.obnevio.verse.editor.ce.beans

data class CommentQuoteStatus(
    val quoteInNote: Boolean
)
