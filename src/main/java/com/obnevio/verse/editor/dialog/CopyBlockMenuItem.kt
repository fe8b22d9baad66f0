/*
 * Menu option that copies a link or a block. For a LinkMenuEvent it puts the href on the system
 * clipboard as plain text. For any other event it asks the command dispatcher to copy, keyed by
 * the note guid, and skips this when either of them is missing.
 */
package com.obnevio.verse.editor.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.editor.ce.event.LinkMenuEvent

object CopyBlockMenuItem : DialogOption(R.string.copy_block, { fragment, commandDispatcher, event, _ ->
    when (event) {
        is LinkMenuEvent -> {
            // runCatching absorbs any failure from the clipboard service, so the menu action
            // cannot crash.
            kotlin.runCatching {
                (AppGlobals.appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).run {
                    setPrimaryClip(ClipData.newPlainText("Note link", event.href))
                }
            }
        }
        else -> {
            fragment?.getNoteGuidOrNull()?.let {
                commandDispatcher?.run {
                    copy(it)
                }
            }
        }
    }
})
