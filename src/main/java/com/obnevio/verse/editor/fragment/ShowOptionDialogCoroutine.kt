/*
 * When run as a coroutine block, shows the option dialog for the given options and editor event.
 * It passes the fragment's current command dispatcher, which is null when there is no rich text
 * composer or dispatcher.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.editor.ce.event.CeEvent
import com.obnevio.verse.editor.dialog.DialogOption
import com.obnevio.verse.editor.dialog.OptionDialog
import kotlinx.coroutines.CoroutineScope

internal class ShowOptionDialogCoroutine(
    private val fragment: SuperNoteFragment,
    private val mutableOptions: List<DialogOption>,
    private val ceEvent: CeEvent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        OptionDialog.showOptionDialog(fragment, mutableOptions, fragment.richTextComposer?.commandDispatcher, ceEvent)
    }
}
