/*
 * Wraps the model's saveYdocOrNot for one stack item as a suspend function and returns its Boolean
 * unchanged. The CoroutineScope argument is ignored.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.editor.fragment.NoteStackItem
import kotlinx.coroutines.CoroutineScope

/**
 * pushNote 中在协程里执行的检查
 */
internal class PushNoteCheck(
        private val model: SuperNoteViewModel,
        private val item: NoteStackItem
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return model.saveYdocOrNot(item)
    }
}
