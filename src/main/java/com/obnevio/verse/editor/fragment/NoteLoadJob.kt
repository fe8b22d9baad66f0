package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.CoroutineScope

/** Runs the view model's editor work, in order, against the editor's command dispatcher. */
internal class NoteLoadJob(private val fragment: SuperNoteFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (job in fragment.superNoteViewModel.eventChannel2) {
            val dispatcher = fragment.richTextComposer?.commandDispatcher ?: continue
            job(dispatcher)
        }
    }
}
