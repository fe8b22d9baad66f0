package clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.obnevio.login.AppGlobals
import com.obnevio.verse.editor.ce.event.BookmarkEvent
import com.obnevio.verse.editor.ce.event.CeEvent
import com.obnevio.verse.editor.ce.event.LinkMenuEvent
import com.obnevio.verse.editor.ce.event.ShowBlockMenuEvent

/** Puts the link of a link, bookmark or video block on the clipboard; an event without a link does nothing. */
object LinkClipboard {

    fun copyLink(event: CeEvent) {
        val link = when (event) {
            is LinkMenuEvent -> event.href
            is BookmarkEvent -> event.url
            is ShowBlockMenuEvent -> event.data?.url ?: event.data?.src
            else -> null
        }
        if (link.isNullOrEmpty()) return
        runCatching {
            (AppGlobals.appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("Link", link))
        }
    }
}
