/*
 * Carries thread text, untyped range and quote values, plus optional mentioned users.
 */
package com.obnevio.verse.editor.ce.beans

class AddThreadInfo(
    val text: String?,
    val range: Any,
    val quote: Any,
    val atMentionUsers: List<MentionUser>? = null
)
