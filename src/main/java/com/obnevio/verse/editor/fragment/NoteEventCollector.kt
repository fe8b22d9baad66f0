package com.obnevio.verse.editor.fragment

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

/** A note was opened: title field and module entries follow it; shared notes cannot link. */
internal class NoteEventCollector(private val fragment: SuperNoteFragment) : FlowCollector<NoteStackItem> {
    override suspend fun emit(value: NoteStackItem) {
        if (fragment.titleInput.text.toString() != value.title.orEmpty()) {
            fragment.titleInput.setText(value.title.orEmpty())
        }
        val shared = value.isSharedNote()
        fragment.evernoteModules.visibility = if (shared) View.GONE else View.VISIBLE
        fragment.linkPageModules.visibility = if (shared) View.INVISIBLE else View.VISIBLE
    }
}
