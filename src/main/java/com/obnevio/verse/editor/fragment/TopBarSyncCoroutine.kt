/*
 * Calls the view model's save-and-exit with false, as content changes do while loading.
 */
package com.obnevio.verse.editor.fragment

class TopBarSyncCoroutine(private val fragment: SuperNoteFragment) {

    suspend operator fun invoke() {
        fragment.superNoteViewModel.saveYdocAndExit(false)
    }
}
