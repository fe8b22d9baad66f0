package com.evernote.ui.note

import com.evernote.android.ce.event.UserInfo

/** The note screen's view of who shares the note: its space and the people in it right now. */
class NoteSharingManager(private val fragment: CeNoteFragment) {

    /** The users the editor last reported in the note. */
    var viewers: List<UserInfo> = emptyList()
        private set

    val isSpaceNote: Boolean
        get() = fragment.mIsSpaceNote

    fun updateAwareness(list: MutableList<UserInfo>, noteGuid: String?) {
        viewers = ArrayList(list)
    }
}
