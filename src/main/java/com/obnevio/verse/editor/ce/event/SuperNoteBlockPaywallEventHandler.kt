/*
 * Handles SuperNoteBlockPaywallEvent by passing its code to the editing fragment's blockPayWall.
 * If the event is of another type or context.editNoteFragment is null, handle does nothing.
 */
package com.obnevio.verse.editor.ce.event

import com.obnevio.verse.editor.fragment.SuperNoteFragment

internal class SuperNoteBlockPaywallEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean =
        ceEvent is SuperNoteBlockPaywallEvent

    override fun handle(
        ceEvent: CeEvent,
        context: CeEventContext
    ) {
        if (ceEvent is SuperNoteBlockPaywallEvent
            && context.editNoteFragment != null
        ) {
            val editNoteFragment: SuperNoteFragment = context.editNoteFragment!!
            val code = ceEvent.code
            editNoteFragment.blockPayWall(code)
        }
    }
}
