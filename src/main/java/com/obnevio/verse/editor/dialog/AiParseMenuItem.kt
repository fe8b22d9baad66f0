/*
 * Menu option that opens the AI chat for an attachment and records the click, tagged with the file
 * extension derived from the event's MIME type.
 */
package com.obnevio.verse.editor.dialog

import com.obnevio.verse.R
import com.obnevio.verse.editor.ce.event.OpenAttachmentMenuEvent
import com.obnevio.verse.editor.utils.MimeTypeUtils
import com.obnevio.verse.main.ai.AiEntryHelper
import com.obnevio.verse.main.ai.chat.AIChatLauncher

object AiParseMenuItem : DialogOption(R.string.txt_ai_parse, DialogOption@{ fragment, _, event, _ ->
    if (event !is OpenAttachmentMenuEvent) {
        return@DialogOption
    }
    /**
     * Runs only for an OpenAttachmentMenuEvent and only while the fragment is added to an activity
     * that is not finishing.
     */
    if (fragment == null || fragment.activity == null || fragment.activity?.isFinishing == true || !fragment.isAdded) {
        return@DialogOption
    }
    AIChatLauncher.launchAIChatFromNoteMenu(fragment, event)
    AiEntryHelper.trackAiClick(MimeTypeUtils.getExtensionForMimeType(event.mime), "page_file_menu_ai")
})
