/*
 * Handles AI-parse events from the note editor. If the note screen is live and the resource is
 * uploaded, it looks the attachment up by hash and passes the result to AiParseResultHandler. An
 * uploading resource gets a not-ready toast. The AI entry is reported on every handled event.
 */
package com.obnevio.verse.main.ai.chat

import android.widget.Toast
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.editor.ce.event.AIParseEvent
import com.obnevio.verse.editor.ce.event.CeEvent
import com.obnevio.verse.editor.ce.event.CeEventContext
import com.obnevio.verse.editor.ce.event.CeEventHandler
import com.obnevio.verse.main.ai.AiEntryHelper
import logging.Logger

class AIParseCeEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is AIParseEvent
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(
                4,
                "EVER_AI: AIParseCeEventHandler handle event=$ceEvent",
                null
            )
        }

        if (ceEvent !is AIParseEvent) return
        val noteFragment = context.editNoteFragment ?: return
        noteFragment.activity ?: return

        // Stops when the activity is finishing or the fragment is not added, so nothing touches a
        // dying screen.
        if (noteFragment.activity?.isFinishing == true || !noteFragment.isAdded) return

        if (Logger.isLoggable(3, null)) {
            Logger.log(
                3,
                "EVER_AI:AIChatLauncher launchAIChatFromNote e=$ceEvent",
                null
            )
        }

        when (ceEvent.uploadstate) {
            "uploaded" -> {
                // A null hash is looked up as an empty string.
                noteFragment.findTopNoteAttachmentByHash(ceEvent.hash.orEmpty(), AiParseResultHandler(noteFragment, ceEvent))
            }
            "uploading" -> {
                ToastUtils.showToast(R.string.txt_tip_resource_not_ready, Toast.LENGTH_LONG)
            }
        }
        // Runs for any upload state, including ones that triggered no action, as long as the
        // checks above passed.
        AiEntryHelper.reportAiEntry(ceEvent.ext,"page_file_ai")
    }
}
