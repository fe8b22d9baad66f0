/*
 * Turns a comment-thread visibility flag into a coroutine on the fragment's lifecycle scope, which
 * applies the flag through ThreadVisibilityUpdater.
 */
package com.obnevio.verse.editor.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class ThreadStatusObserver(private val fragment: SuperNoteFragment) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        fragment.lifecycleScope.launch {
            ThreadVisibilityUpdater(fragment, visible).update()
        }
    }
}
