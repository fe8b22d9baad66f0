/*
 * Claims every NoteMetaChangedEvent through canHandle and leaves any other CeEvent to other
 * handlers.
 */
package com.obnevio.verse.editor.ce.event

class NoteMetaChangedHandler : CeEventHandler {

  override fun canHandle(ceEvent: CeEvent): Boolean {
    return ceEvent is NoteMetaChangedEvent
  }

  override fun handle(ceEvent: CeEvent, context: CeEventContext) {
    if (ceEvent is NoteMetaChangedEvent && context.editNoteFragment != null) {
    }
  }
}
