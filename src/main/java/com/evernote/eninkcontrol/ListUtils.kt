package com.evernote.eninkcontrol

/** Helpers for lists of rows where header titles are the String rows. */
object ListUtils {

    /** The title of the header above [position]: the last String row at or before it. */
    @JvmStatic
    fun findStickyHeaderTitle(rows: List<*>, position: Int): String? {
        if (rows.isEmpty() || position < 0) {
            return null
        }
        for (i in minOf(position, rows.size - 1) downTo 0) {
            (rows[i] as? String)?.let { return it }
        }
        return null
    }
}
