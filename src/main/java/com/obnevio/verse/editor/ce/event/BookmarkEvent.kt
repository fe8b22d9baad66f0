/*
 * Moshi builds this from the webview's "bookmark" message; BookmarkEventHandler reads only url and
 * type.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookmarkEvent(
    /**
     * 链接将要跳转的url
     */
    val url: String,
    /**
     * 链接的类型，web 还是 evernote
     */
    val type: String,

    val pos: Int,

    val canAddThread: Boolean?,

    val threadList: List<String>?
): CeEvent()
