package com.evernote.dialogs

object DialogIds {
    /** Whether the dialog id is one of the ids a screen builds. */
    @JvmStatic
    fun contains(id: Int, ids: IntArray?): Boolean = ids != null && ids.contains(id)
}
