/*
 * Suspends for as long as the view model's comment flow lives, asking the fragment to refresh its
 * comment views on each emission; the emitted value itself is not read.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel
import kotlinx.coroutines.CoroutineScope

internal class CommentStateCollectJob(
    private val model: SuperNoteViewModel,
    private val fragment: SuperNoteFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.commentFlow.collect { fragment.onCommentRefresh() }
    }
}
