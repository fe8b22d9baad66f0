package com.obnevio.verse.editor.fragment

import com.obnevio.verse.editor.ce.event.CeEvent
import com.obnevio.verse.editor.dialog.DialogOption
import com.obnevio.verse.editor.dialog.OptionDialog
import kotlinx.coroutines.CoroutineScope

/** Shows the options an editor event offers; entries that are no option are left out. */
internal class ShowEventListJob(
    private val fragment: SuperNoteFragment,
    private val items: List<Any?>,
    private val event: CeEvent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        OptionDialog.showOptionDialog(
            fragment, items.filterIsInstance<DialogOption>(), fragment.richTextComposer?.commandDispatcher, event
        )
    }
}
