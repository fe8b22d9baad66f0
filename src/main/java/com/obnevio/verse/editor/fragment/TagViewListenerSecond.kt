package com.obnevio.verse.editor.fragment

import com.obnevio.microservice.tag.ItemTag
import com.obnevio.verse.tag.view.VerseTagView

/**
 * Only a clear request opens tag editing; taps and deletions do nothing.
 */
class TagViewListenerSecond internal constructor(
    private val fragment: SuperNoteFragment,
) : VerseTagView.TagActionListener {

    override fun onTagTapped(tag: ItemTag) {}

    override fun onClearRequested() {
        fragment.onTagEditClick()
    }

    override fun onTagDeleted(tag: ItemTag) {}
}
