/*
 * Logs each emitted note node, then passes it to the fragment's addNoteItem with the second
 * argument fixed at true.
 */
package com.obnevio.verse.main

import com.obnevio.verse.main.model.NoteTreeNode
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

internal class AddNoteSuccessCollector(private val fragment: DirectoryTreeFragment) :
    FlowCollector<NoteTreeNode> {

    override suspend fun emit(value: NoteTreeNode) {
        Logger.d("addNoteSuccessFlow: $value")
        fragment.addNoteItem(value, true)
    }
}
