/*
 * Callback that refreshes the editor 200 ms after it is invoked, without blocking the caller.
 */
package com.obnevio.verse.editor.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 延时后刷新编辑器
 * */
internal class OpenLinkDialogAction(
    private val fragment: SuperNoteFragment,
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            lifecycleScope.launch {
                // The wait runs on Dispatchers.Default, and refreshEditor is called after the
                // coroutine returns to the lifecycleScope's context. If the scope is cancelled
                // during the wait, the refresh is skipped.
                withContext(Dispatchers.Default) {
                    delay(200)
                }
                refreshEditor()
            }
        }
    }

}
