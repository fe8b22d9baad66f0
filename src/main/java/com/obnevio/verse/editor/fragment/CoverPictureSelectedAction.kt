/*
 * Turns a chosen picture into a cover insert on the super-note view model. The insert always uses
 * the recommended source and a PNG mime type.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.cover.ChoosePicture
import com.obnevio.verse.cover.CoverType
import com.obnevio.verse.cover.PictureSource

internal class CoverPictureSelectedAction(
    private val fragment: SuperNoteFragment,
    private val pictureType: Int
) : (ChoosePicture) -> Unit {
    override fun invoke(picture: ChoosePicture) {
        // pictureType 0, 1 and 2 map to EMPTY, FRONT_COVER and THUMBNAIL, and any other value
        // falls back to EMPTY. The picture's color is passed only when pictureType equals
        // CoverType.THUMBNAIL.value.
        SuperNoteFragment.getSuperNoteViewModelOf(fragment).insertPicture(PictureSource.RECOMMEND.value,
            when (pictureType) {
                0 -> CoverType.EMPTY
                1 -> CoverType.FRONT_COVER
                2 -> CoverType.THUMBNAIL
                else -> CoverType.EMPTY
            },
            size = picture.size,
            key = picture.key,
            color = if (pictureType == CoverType.THUMBNAIL.value) picture.color else null,
            mimeType = "image/png")
    }
}
