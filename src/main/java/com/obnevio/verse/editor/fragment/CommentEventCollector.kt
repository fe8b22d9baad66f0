/*
 * Passes each emitted list of strings, unchanged, to the fragment's comment-thread change handler.
 */
package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class CommentEventCollector(private val fragment: SuperNoteFragment) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        fragment.onCommentThreadsChanged(value)
    }
}
