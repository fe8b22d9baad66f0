package com.evernote.events

import com.evernote.events.bus.EventDispatcher

/** Changes to notes, posted on the app's event stream for the screens that show them. */
object NoteEvents {

    /** Which note an event is about. */
    data class NoteInfo(val guid: String, val linked: Boolean)

    /** A note changed; [reason] says how. */
    data class NoteChanged(val reason: String, val note: NoteInfo)

    @JvmStatic
    fun post(reason: String, note: NoteInfo) {
        EventDispatcher.getInstance().post(NoteChanged(reason, note))
    }
}
