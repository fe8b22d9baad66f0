/*
 * Tag listener where only a clear request acts, opening tag editing on the fragment; taps and
 * deletions are ignored.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.microservice.tag.ItemTag
import com.obnevio.verse.tag.view.VerseTagView

class TagViewListenerFirst internal constructor(
    private val fragment: SuperNoteFragment,
) : VerseTagView.TagActionListener {

    override fun onTagTapped(tag: ItemTag) {}

    override fun onClearRequested() {
        fragment.onTagEditClick()
    }

    override fun onTagDeleted(tag: ItemTag) {}
}
