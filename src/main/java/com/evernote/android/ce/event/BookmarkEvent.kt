/*
 * Holds a url, a type string and an integer position, with value equality over all three.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BookmarkEvent(
        val url: String,
        val type: String,
        val pos: Int
) : CeEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookmarkEvent) return false

        if (url != other.url) return false
        if (type != other.type) return false
        if (pos != other.pos) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + type.hashCode()
        // The Int pos is added as it is: url hash 1, type hash 2 and pos 3 give (1*31+2)*31+3 =
        // 1026.
        result = 31 * result + pos
        return result
    }

    override fun toString(): String {
        return "BookmarkEvent(url=$url, type=$type, pos=$pos)"
    }


}
