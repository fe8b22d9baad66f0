package com.evernote.shared.engine.presence

import com.evernote.client.Account
import com.evernote.shared.engine.presence.viewers.ViewersResult
import com.evernote.shared.engine.presence.viewers.callback.ViewersCallback

/**
 * Stands in for the presence service, which tells who else is viewing a note right now. No
 * presence server can be reached here, so nobody else is ever viewing: every note has no viewers.
 */
class Presence(private val account: Account) {

    /** Reports the viewers of the note [guid] (of a shared or business notebook when [linked] or [business]). */
    fun loadViewers(guid: String?, linked: Boolean, business: Boolean, callback: ViewersCallback) {
        callback.onViewersLoaded(ViewersResult(emptyMap()))
    }
}
