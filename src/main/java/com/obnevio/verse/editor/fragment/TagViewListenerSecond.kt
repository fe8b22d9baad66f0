package com.obnevio.verse.editor.fragment

import com.obnevio.microservice.tag.ItemTag
import com.obnevio.verse.tag.view.VerseTagView

/**
 * The add-tag chip's listener: a tap on it (or a clear request) opens tag editing; deletions do nothing.
 */
class TagViewListenerSecond internal constructor(
    private val fragment: SuperNoteFragment,
) : VerseTagView.TagActionListener {

    override fun onTagTapped(tag: ItemTag) = fragment.onTagEditClick()

    override fun onClearRequested() {
        fragment.onTagEditClick()
    }

    override fun onTagDeleted(tag: ItemTag) {}
}
