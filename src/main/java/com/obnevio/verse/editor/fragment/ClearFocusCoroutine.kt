package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Returns after at most 500 ms even if the keyboard is still reported open; the timeout yields
 * null and is not treated as an error.
 */
internal suspend fun SuperNoteFragment.clearFocusAndCloseKeyboard() {
    eventHolder.execute {
        withTimeoutOrNull(500) {
            // Poll every 50 ms until the keyboard is closed, for at most 500 ms
            while (keyboardDetector?.isKeyboardOpen() == true && isActive) {
                delay(50)
            }
        }
    }
}
