/*
 * Menu option that picks a runnable to match the event type and posts it to the fragment's view,
 * so the menu work runs in a later main-thread message and not inside the current click. It does
 * nothing when the fragment or its view is null, and it also does nothing for events outside the
 * five handled types.
 */
package com.obnevio.verse.editor.dialog

import com.obnevio.verse.R
import com.obnevio.verse.editor.ce.event.BookmarkEvent
import com.obnevio.verse.editor.ce.event.LinkMenuEvent
import com.obnevio.verse.editor.ce.event.MindMapBlockMenuEvent
import com.obnevio.verse.editor.ce.event.OpenAttachmentMenuEvent
import com.obnevio.verse.editor.ce.event.ShowBlockMenuEvent

object CommentViewMenuItem : DialogOption(R.string.comment_view, { fragment, _, event, _ ->
    when (event) {
        is ShowBlockMenuEvent -> {
            fragment?.view?.post(ShowBlockMenuRunnable(fragment, event))
        }
        is OpenAttachmentMenuEvent -> {
            fragment?.view?.post(OpenAttachmentMenuRunnable(fragment, event))
        }
        is LinkMenuEvent -> {
            fragment?.view?.post(LinkMenuRunnable(fragment, event))
        }
        is BookmarkEvent -> {
            fragment?.view?.post(BookmarkMenuRunnable(fragment, event))
        }
        is MindMapBlockMenuEvent -> {
            fragment?.view?.post(MindMapMenuRunnable(fragment, event))
        }

    }
})
