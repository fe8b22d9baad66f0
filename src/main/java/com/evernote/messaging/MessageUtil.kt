package com.evernote.messaging

import com.evernote.client.Account
import com.evernote.messaging.notesoverview.NotesOverviewItem
import com.evernote.publicinterface.NotesContract
import io.reactivex.Observable

/** Reads the account's message threads: who shared notes with the user. */
class MessageUtil(private val account: Account) {

    /** The people of the first [limit] identities the threads name. */
    fun observeThreads(limit: Int): Observable<NotesOverviewItem> = observeAllThreads().take(limit.toLong())

    /** The people of every identity the threads name, by name. */
    fun observeAllThreads(): Observable<NotesOverviewItem> = Observable.fromCallable {
        val items = ArrayList<NotesOverviewItem>()
        account.provider().query(NotesContract.Identities.CONTENT_URI, arrayOf("contact_name", "photo_url"),
            null, null, "contact_name")?.use { cursor ->
            while (cursor.moveToNext()) {
                items.add(NotesOverviewItem(cursor.getString(0), cursor.getString(1)))
            }
        }
        items
    }.flatMapIterable { it }
}
