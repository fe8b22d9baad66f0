/*
 * Reacts to SetupDoneCeEvent and ContentLoadedCeEvent by driving the edit-note fragment held in
 * the context.
 */
package com.obnevio.verse.editor.ce.event

/**
 * When content ready, do some ui work
 */
class ContentReadyEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean =
        ceEvent is SetupDoneCeEvent || ceEvent is ContentLoadedCeEvent

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        val fragment = context.editNoteFragment
        // With no fragment in the context, neither event has any effect, and resetBusy on the
        // dispatcher is skipped as well.
        if (fragment != null) {
            if (ceEvent is SetupDoneCeEvent) {
                fragment.checkOpenKeyboard()
                context.dispatcher?.resetBusy()
                fragment.postContent()
            } else if (ceEvent is ContentLoadedCeEvent) {
                fragment.scrollToNode()
            }
        }
    }
}
