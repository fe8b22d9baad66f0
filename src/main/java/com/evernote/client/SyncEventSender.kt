package com.evernote.client

import io.reactivex.Observable

/**
 * The sync events, for code that is handed a source of them.
 */
class SyncEventSender {

    /** Emits each finished sync. */
    fun syncCompleted(): Observable<SyncEvents.SyncCompleted> = SyncService.observeEvent(SyncEvents.SyncCompleted::class.java)

    /** Tells the observers that a sync the user asked for has started. */
    fun notifySyncStarted() = SyncService.publish(SyncEvents.SyncStarted("manual"))
}
