/*
 * Passes a DownloadResourceEvent's hash to the edit-note fragment's downloadRes on the calling
 * thread; without a fragment the event is silently dropped.
 */
package com.obnevio.verse.editor.ce.event

class DownloadResourceEventHandler: CeEventHandler {

    override fun canHandle(ceEvent: CeEvent): Boolean{
        return ceEvent is DownloadResourceEvent
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        if (ceEvent is DownloadResourceEvent) {
            if(context.editNoteFragment != null) {
                val fragment = context.editNoteFragment
                fragment.downloadRes(ceEvent.hash)
            }
        }
    }

}
