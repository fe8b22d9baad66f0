package com.evernote.data.type

/** What the user may not do in a business space, as the bits of its restrictions. */
class WorkspaceRestrictions(val bits: Int = 0) {
    val isNoCanMoveNotebook: Boolean
        get() = bits and NO_MOVE_NOTEBOOK != 0

    companion object {
        const val NO_MOVE_NOTEBOOK = 0x20
    }
}
