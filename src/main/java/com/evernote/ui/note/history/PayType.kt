package com.evernote.ui.note.history

import com.evernote.client.EvernoteService
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/** Off the main thread: asks the note store how many bytes the account has uploaded this period. */
internal class PayType(private val fragment: VersionDetailFragment) : ObservableOnSubscribe<Long> {

    override fun subscribe(emitter: ObservableEmitter<Long>) {
        val session = EvernoteService.getSessionForAccount(fragment.account)
        val connection = session.syncConnection
        try {
            emitter.onNext(connection.getNoteStoreClient().getSyncState(session.authenticationToken).uploaded)
            emitter.onComplete()
        } finally {
            connection.release()
        }
    }
}
