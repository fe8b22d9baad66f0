/*
 * Carries an editor mode string and is annotated for a Moshi JSON adapter. Equality and hash code
 * depend only on mode, so two events with the same mode compare equal.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EditorModeEvent(
    val mode: String
) : CeEvent() {
    override fun toString(): String {
        return "EditorModeEvent(mode=$mode)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditorModeEvent) return false

        if (mode != other.mode) return false

        return true
    }

    override fun hashCode(): Int {
        return mode.hashCode()
    }
}
