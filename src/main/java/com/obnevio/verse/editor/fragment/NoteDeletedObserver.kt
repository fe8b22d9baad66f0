package com.obnevio.verse.editor.fragment

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

/** A deleted note shows the recover/delete bar and cannot be edited. */
internal class NoteDeletedObserver(
    private val root: View,
    private val fragment: SuperNoteFragment,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.deleteNoteContainer.visibility = if (value) View.VISIBLE else View.GONE
        fragment.setEditorEnabled(!value && fragment.superNoteViewModel.hasEditPermission().value)
        root.requestLayout()
    }
}
