package com.evernote.note.composer.richtext

/** Find-in-note results reported by the editor. */
interface FindInNoteSupport {
    interface FindResultListener {
        fun onFindResultReceived(current: Int, total: Int, fromExternalKbd: Boolean)
    }
}
