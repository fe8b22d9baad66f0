/*
 * Reply to a thread by id; text and mentioned users may be null.
 */
package com.obnevio.verse.editor.ce.beans

data class ReplyThreadInfo(val threadId: String, val text: String?, val atMentionUsers: List<MentionUser>? = null)
