package com.evernote.dialogs

object DialogIds {
    /** Whether the dialog id is the one a screen builds (0 means it builds none). */
    @JvmStatic
    fun contains(id: Int, dialogId: Int): Boolean = dialogId != 0 && id == dialogId
}
