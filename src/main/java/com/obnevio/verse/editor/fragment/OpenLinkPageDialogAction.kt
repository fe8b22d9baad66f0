/*
 * Refreshes the editor about 200 ms after it is called. The coroutine runs in the fragment's
 * lifecycle scope, so the refresh is cancelled if that lifecycle is destroyed first.
 */
package com.obnevio.verse.editor.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class OpenLinkPageDialogAction(private val fragment: SuperNoteFragment) : () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch {
            withContext(Dispatchers.Default) { delay(200) }
            fragment.refreshEditor()
        }
    }
}
