/*
 * Fits RemovedTipHideCoroutine to the suspend-job shape and runs it to completion inside the
 * caller's coroutine.
 */
package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.CoroutineScope

internal class HideRemoveTipJob(private val fragment: SuperNoteFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RemovedTipHideCoroutine(fragment)()
    }
}
