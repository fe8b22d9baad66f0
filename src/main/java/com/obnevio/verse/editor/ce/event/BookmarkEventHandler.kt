/*
 * Opens a bookmark's URL through the edit-note fragment. URLs of type "linkYX" are parsed to a Uri
 * and opened as external URIs, and any other type goes to onOpenUrl. An empty URL or a null
 * fragment does nothing, and exceptions are logged rather than rethrown.
 */
package com.obnevio.verse.editor.ce.event

import logging.Logger
import android.net.Uri

class BookmarkEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is BookmarkEvent
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        // This guard also smart-casts ceEvent for the code below.
        if (ceEvent !is BookmarkEvent) return
        runCatching {
            if (ceEvent.url.isNotEmpty()) {
                Logger.d{"ceEvent $ceEvent"}
                if (ceEvent.type == "linkYX") {
                    val uriEvernote = Uri.parse(ceEvent.url)
                    Logger.i{"uriEvernote:$uriEvernote"}
                    if (context.editNoteFragment != null) {
                        context.editNoteFragment?.openExternalUri(uriEvernote)
                    }
                } else {
                    context.editNoteFragment?.let {
                        it.onOpenUrl(ceEvent.url)
                    }
                }
            }
        }.onFailure { Logger.e(it) {"onBookMark exception "} }
    }
}
