package com.obnevio.supernote.note.publish

import com.obnevio.supernote.note.handler.NoteHandler

/** Publishing a note to the discovery homepage: its state and taking it back. */
interface PaymentManager : NoteHandler {
    /** Takes the note off the homepage; one of the callbacks runs on the main thread. */
    fun unpublishNote(userName: String?, noteGuid: String?, onSuccess: () -> Any?, onFailure: () -> Any?)

    /** Gives [callback] on the main thread whether the note is published now (false when unknown). */
    fun fetchPublishState(noteGuid: String?, callback: (Boolean) -> Any?)

    fun queryPublishState(noteGuid: String?, callback: (Boolean) -> Any?) {
        fetchPublishState(noteGuid, callback)
    }
}
