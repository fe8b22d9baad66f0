package com.evernote.client

import io.reactivex.Observable

/**
 * The sync events, for code that is handed a source of them.
 */
class SyncEventSender {

    /** Emits each finished sync. */
    fun syncCompleted(): Observable<SyncEvents.SyncCompleted> = SyncService.observeEvent(SyncEvents.SyncCompleted::class.java)
}
