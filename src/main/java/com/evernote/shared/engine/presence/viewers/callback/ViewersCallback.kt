package com.evernote.shared.engine.presence.viewers.callback

import com.evernote.shared.engine.presence.viewers.ViewersResult

/** Told who views a note once the viewers are known. */
interface ViewersCallback {
    fun onViewersLoaded(viewers: ViewersResult)
}
