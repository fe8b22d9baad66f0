/*
 * Dialog option that builds a web address for the block behind a block-menu event and puts it on
 * the system clipboard. It does anything only when the event is a ShowBlockMenuEvent and the
 * fragment has a note guid; otherwise the click does nothing.
 */
package com.obnevio.verse.editor.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.event.CeEvent
import com.obnevio.verse.editor.ce.event.ShowBlockMenuEvent
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import logging.Logger

object CopyPageUrlOption : DialogOption(
    R.string.copy_page_url,
    { superNoteFragment: SuperNoteFragment?, _: CeCommandDispatcher?, ceEvent: CeEvent, _: (String) -> Unit ->
        if (ceEvent is ShowBlockMenuEvent &&
            superNoteFragment?.getNoteGuidOrNull() != null
        ) {
            var url = StringBuilder().apply {
                append("https://static.")
                append(AppGlobals.accountManager.currentAccount.info().getBootstrapServiceHost())
                append("/verse/note/")
                append(superNoteFragment.getSpaceGuidOrNull())
                append("/")
                append(ceEvent.data?.guid)
            }.toString()

            // A view type adds one more segment, so "v" turns the address above into
            // ".../s1/g1/v".
            if (ceEvent.data?.viewType != null)
                url = "$url/${ceEvent.data?.viewType}"
            Logger.debug { "CopyPageLink url = $url" }
            // The address is stored as the clip's plain text under the label "Copy", with no HTML
            // part.
            val clipData: ClipData = ClipData.newHtmlText("Copy", url, null)
            val clipboard = AppGlobals.application.getSystemService(
                Context.CLIPBOARD_SERVICE
            ) as ClipboardManager
            clipboard.setPrimaryClip(clipData)
        }
    }
)
