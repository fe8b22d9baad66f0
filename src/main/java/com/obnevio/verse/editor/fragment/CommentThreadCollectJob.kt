/*
 * Turns the view model's current-thread LiveData into a flow and hands each value to the fragment
 * to show; the LiveData's latest value, if set, arrives first.
 */
package com.obnevio.verse.editor.fragment

import androidx.lifecycle.asFlow
import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel
import kotlinx.coroutines.CoroutineScope

internal class CommentThreadCollectJob(
    private val model: SuperNoteViewModel,
    private val fragment: SuperNoteFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.currentThread.asFlow().collect { fragment.showCommentThread(it) }
    }
}
