package com.evernote.ui.note

import com.obnevio.supernote.note.handler.NoteHandlerImpl
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/** Emits whether the fragment's note is on the homepage already, as the service tells now. */
class PublishNoteSource(private val fragment: CeNoteFragment) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        emitter.onNext(NoteHandlerImpl.isPublished(fragment.noteGuid))
        emitter.onComplete()
    }
}
