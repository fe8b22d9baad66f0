package com.evernote.ui.note.history

import com.evernote.database.type.Resource
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlin.jvm.internal.Ref

/** Off the main thread: takes the version's title and content for the note it is saved as. */
internal class NoteContentListener(
        private val fragment: VersionDetailFragment,
        private val title: Ref.ObjectRef<String>,
        private val content: Ref.ObjectRef<ArrayList<Resource>>,
        private val newGuid: String
) : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        title.element = fragment.getNoteTitle()
        emitter.onNext(fragment.getNoteContent())
        emitter.onComplete()
    }
}
