/*
 * Event naming a task by guid. Equality, hash code and string form all depend only on guid, so two
 * instances with the same guid act as the same key in sets and maps.
 */
package com.evernote.android.ce.event

import com.squareup.moshi.JsonClass

/**
 * Event asking to open a task.
 */
@JsonClass(generateAdapter = true)
class OpenTaskEvent(val guid: String) : CeEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpenTaskEvent) return false

        if (guid != other.guid) return false

        return true
    }

    override fun hashCode(): Int {
        return guid.hashCode()
    }

    override fun toString(): String = buildString(26) {
        append("OpenTaskEvent").append("(")
                .append("guid=").append(guid)
                .append(")")
    }
}
