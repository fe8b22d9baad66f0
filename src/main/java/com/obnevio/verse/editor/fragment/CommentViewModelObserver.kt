/*
 * Drains the view model's event channel, running each queued block against the fragment's
 * callbacks until the channel closes or the coroutine is cancelled.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel

internal class CommentViewModelObserver(
    private val viewModel: SuperNoteViewModel,
    private val fragment: SuperNoteFragment
) {
    suspend fun observe() {
        for (block in viewModel.eventChannel) {
            block(fragment.superNoteViewModelCallbacks)
        }
    }
}
