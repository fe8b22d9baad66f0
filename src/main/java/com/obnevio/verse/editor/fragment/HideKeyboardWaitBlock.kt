package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Waits, at most about half a second, until the keyboard reports itself hidden. */
internal class HideKeyboardWaitBlock(private val fragment: SuperNoteFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var tries = 0
        while (fragment.keyboardDetector?.isKeyboardShown() == true && tries++ < 10) {
            delay(50)
        }
    }
}
