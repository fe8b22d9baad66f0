/*
 * Opens the url stored in a ShowBlockMenuEvent's data through the fragment. Nothing happens for
 * other events, for a null fragment, or when data or its url is null.
 */
package com.obnevio.verse.editor.dialog

import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.event.CeEvent
import com.obnevio.verse.editor.ce.event.ShowBlockMenuEvent
import com.obnevio.verse.editor.fragment.SuperNoteFragment

/**
 * action for opening the block's url
 */
object PreviewOriginAction : Action {
    override fun invoke(
        fragment: SuperNoteFragment?,
        eventBus: CeCommandDispatcher?,
        event: CeEvent,
        callback: (String) -> Unit
    ) {
        if (event is ShowBlockMenuEvent) {
            event.data?.url?.let {
                fragment?.onOpenUrl(it)
            }
        }
    }

}
