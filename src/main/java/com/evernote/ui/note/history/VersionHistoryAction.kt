package com.evernote.ui.note.history

import com.evernote.database.type.Resource
import io.reactivex.functions.Action
import kotlin.jvm.internal.Ref

/**
 * The two steps of restoring a version: step 0 (off the main thread) sends the version's snapshot
 * to the service as the note's new state; step 1 (main thread) closes the progress dialog and the
 * preview.
 */
internal class VersionHistoryAction(
        private val step: Int,
        private val fragment: VersionDetailFragment,
        private val title: Ref.ObjectRef<String>,
        private val content: Ref.ObjectRef<ArrayList<Resource>>
) : Action {

    override fun run() {
        if (step == 0) {
            title.element = fragment.getNoteTitle()
            fragment.recoverNoteFromVersion(fragment.getNoteVersion(), null)
        } else {
            fragment.betterRemoveDialog(3386)
            fragment.finishEditing()
        }
    }
}
