package com.obnevio.verse.editor.fragment

import android.view.View
import com.bumptech.glide.Glide
import com.obnevio.verse.cover.CoverThumbnail

/** A banner shows the cover block with its image; without one the add-cover entries show. */
internal class CoverThumbnailHandler(private val fragment: SuperNoteFragment) : (CoverThumbnail?) -> Unit {
    override fun invoke(thumbnail: CoverThumbnail?) {
        val url = thumbnail?.banner?.url
        val hasCover = !url.isNullOrEmpty()
        fragment.coverShowContainer?.visibility = if (hasCover) View.VISIBLE else View.GONE
        fragment.coverAddContainer?.visibility = if (hasCover) View.GONE else View.VISIBLE
        val image = fragment.noteBannerImage ?: return
        if (hasCover) {
            Glide.with(image).load(url).into(image)
        }
    }
}
