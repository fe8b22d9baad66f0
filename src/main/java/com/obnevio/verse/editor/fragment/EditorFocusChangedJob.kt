/*
 * Tells the composer's undo manager whether its web view holds focus at this moment; does nothing
 * when no composer exists.
 */
package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.CoroutineScope

internal class EditorFocusChangedJob(private val fragment: SuperNoteFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val composer = fragment.richTextComposer ?: return
        composer.undoManager.setFocusReady(composer.webView.hasFocus())
    }
}
