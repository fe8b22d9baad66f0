/*
 * Hides the removed-note tip after 3000 ms, and if the coroutine is cancelled during the delay the
 * tip stays shown.
 */
package com.obnevio.verse.editor.fragment

import android.view.View
import kotlinx.coroutines.delay

class RemovedTipHideCoroutine(private val fragment: SuperNoteFragment) {

    suspend operator fun invoke() {
        delay(3000)
        fragment.removeTipLayout.visibility = View.GONE
    }
}
