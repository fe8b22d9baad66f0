package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.CoroutineScope

/** Hands the view model's page callbacks to the fragment's listener. */
internal class EventCollectJob(private val fragment: SuperNoteFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (event in fragment.superNoteViewModel.pageCommandEvent()) {
            event(fragment.superNoteViewModelCallbacks)
        }
    }
}
