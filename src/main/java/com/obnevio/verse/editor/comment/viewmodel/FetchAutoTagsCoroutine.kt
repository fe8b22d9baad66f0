/*
 * Holds a note id, title and body as a suspend function that returns the view model's
 * tagRepository.changeTagState result for them unchanged.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.microservice.generic.ast.AutoTagsResponse
import kotlinx.coroutines.CoroutineScope

internal class FetchAutoTagsCoroutine(
    private val model: SuperNoteViewModel,
    private val noteId: String,
    private val title: String,
    private val body: String,
) : suspend (CoroutineScope) -> AutoTagsResponse {

    override suspend fun invoke(scope: CoroutineScope): AutoTagsResponse =
        model.tagRepository.changeTagState(noteId, title, body)
}
