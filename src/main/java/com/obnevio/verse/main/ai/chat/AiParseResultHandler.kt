/*
 * Opens the AI chat once an AI parse event is handled, using the given attachment or null. With no
 * attachment it uses the event's raw file fields plus the fragment's note guid; otherwise it uses
 * the attachment itself.
 */
package com.obnevio.verse.main.ai.chat

import attachment.model.Attachment
import com.obnevio.verse.editor.ce.event.AIParseEvent
import com.obnevio.verse.editor.fragment.SuperNoteFragment

internal class AiParseResultHandler(
    private val noteFragment: SuperNoteFragment,
    private val ceEvent: AIParseEvent
) : Function1<Attachment?, Unit> {
    override fun invoke(resourceFile: Attachment?) {
        // Missing string fields become empty and a missing size becomes 0; nothing opens when the
        // fragment has no activity.
        if (resourceFile == null) {
            val activity = noteFragment.activity
            if (activity != null) {
                AIChatLauncher.launchAIChat(
                    activity,
                    ceEvent.ext.orEmpty(),
                    noteFragment.getNoteGuidOrNull().orEmpty(),
                    ceEvent.filename.orEmpty(),
                    ceEvent.hash.orEmpty(),
                    ceEvent.filesize ?: 0L,
                    noteFragment.aiChatView
                )
            }
        } else {
            AIChatLauncher.launchAIChatByAttachment(noteFragment, resourceFile)
        }
    }
}
