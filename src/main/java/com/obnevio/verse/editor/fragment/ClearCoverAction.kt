/*
 * Clears the cover by inserting a recommended-source picture of type EMPTY into the super-note
 * view model, with no size, key, color or mime type.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.cover.CoverType
import com.obnevio.verse.cover.PictureSource

internal class ClearCoverAction(
    private val fragment: SuperNoteFragment
) : () -> Unit {
    override fun invoke() {
        SuperNoteFragment.getSuperNoteViewModelOf(fragment).insertPicture(PictureSource.RECOMMEND.value,
            CoverType.EMPTY,
            size = null,
            key = null,
            color = null,
            mimeType = null)
    }
}
