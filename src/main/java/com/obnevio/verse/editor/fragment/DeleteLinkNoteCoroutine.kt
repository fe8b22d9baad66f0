package com.obnevio.verse.editor.fragment

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

// Shows the tip only when the linked note was actually deleted
internal class DeleteLinkNoteCoroutine(
    private val deleted: AtomicReference<Boolean?>,
    private val fragment: SuperNoteFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null value counts the same as false, so no tip is shown until the flag is set to true.
        if (deleted.get() == true) {
            fragment.showRemoveTip()
        }
    }
}
