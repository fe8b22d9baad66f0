/*
 * Deletes a stored resource rather than the block. It reads the src of a ShowBlockMenuEvent's
 * data, parses it as a Uri and passes its data query parameter to the dispatcher.
 */
package com.obnevio.verse.editor.dialog

import android.net.Uri
import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.event.CeEvent
import com.obnevio.verse.editor.ce.event.ShowBlockMenuEvent
import com.obnevio.verse.editor.fragment.SuperNoteFragment

/**
 * action for removing the image resource
 */
object RemoveBlockDataAction : Action {
    override fun invoke(
        fragment: SuperNoteFragment?,
        eventBus: CeCommandDispatcher?,
        event: CeEvent,
        callback: (String) -> Unit
    ) {
        if (event is ShowBlockMenuEvent) {
            event.data?.src?.let {
                val uri = Uri.parse(it)
                // For example, a src whose query reads data=abc yields "abc". When the parameter
                // is absent, getQueryParameter returns null and that null goes to deleteResource.
                val data = uri.getQueryParameter("data")
                eventBus?.deleteResource(data)
            }
        }
    }

}
