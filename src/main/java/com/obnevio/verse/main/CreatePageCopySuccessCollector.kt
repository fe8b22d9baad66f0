/*
 * Logs each note node emitted for a created page copy, then passes it to the fragment's
 * addNoteItem with true, the same handling AddNoteSuccessCollector gives.
 */
package com.obnevio.verse.main

import com.obnevio.verse.main.model.NoteTreeNode
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

internal class CreatePageCopySuccessCollector(private val fragment: DirectoryTreeFragment) :
    FlowCollector<NoteTreeNode> {

    override suspend fun emit(value: NoteTreeNode) {
        Logger.d("createPageCopySuccessFlow: $value")
        fragment.addNoteItem(value, true)
    }
}
