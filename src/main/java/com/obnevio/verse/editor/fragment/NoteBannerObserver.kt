/*
 * Applies a cover thumbnail to the note header. It shows or hides the cover area, switches between
 * the add-cover and show-cover containers, loads the banner with Glide and scrolls the editor
 * WebView to match.
 */
package com.obnevio.verse.editor.fragment

import android.graphics.Color
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.obnevio.login.AppGlobals
import com.obnevio.verse.cover.CoverThumbnail
import com.obnevio.verse.cover.CoverType
import helper.android.display.DensityUtils
import logging.Logger

/**
 * Updates the note banner views whenever the note's cover thumbnail changes.
 */
class NoteBannerObserver(
    private val fragment: SuperNoteFragment,
) : (CoverThumbnail?) -> Unit {

    override fun invoke(it: CoverThumbnail?) {
        // Progress is cleared only when a thumbnail arrives; a null value leaves progressFlow
        // unchanged.
        if (it != null) {
            fragment.superNoteViewModel.progressFlow.value = false
        }
        if (it == null) {
            // Setting isVisible to false makes the group GONE. The other branch keeps its space as
            // INVISIBLE and scrolls the WebView down 40 dp.
            if (fragment.superNoteViewModel.canPop()) {
                fragment.coverContainerGroup?.isVisible = false
            } else {
                fragment.coverContainerGroup?.isInvisible = true
                fragment.richTextComposer?.webView?.scrollTo(0, DensityUtils.dpToPx(AppGlobals.getContext(), 40))
            }
        } else {
            fragment.coverContainerGroup?.isVisible = true
            // A null banner or a missing url counts as empty, and a missing colour falls back to
            // white.
            val bgUrl = it.banner?.url ?: ""
            val bgColor = it.banner?.color ?: "#ffffff"

            Logger.d {
                "noteBanner.observe---${it.banner?.color}"
            }
            if (bgUrl.isEmpty()) {
                fragment.coverAddContainer?.isVisible = true
                fragment.coverShowContainer?.isVisible = false
                fragment.richTextComposer?.webView?.scrollTo(0, DensityUtils.dpToPx(AppGlobals.getContext(), 40))
            } else {
                fragment.richTextComposer?.webView?.scrollTo(0, 0)
                val type = it.type ?: ""
                // A null type becomes an empty string before the lookup. Only FRONT_COVER draws
                // the image into the background view and hides the foreground image.
                if (CoverType.fromString(type) == CoverType.FRONT_COVER) {
                    fragment.noteBannerBackground?.let { iv ->
                        Glide.with(fragment).load(bgUrl).into(iv)
                    }
                    fragment.noteBannerBackground?.isVisible = true
                    fragment.noteBannerImage?.isVisible = false
                } else {
                    fragment.noteBannerImage?.let { iv ->
                        Glide.with(fragment).load(bgUrl).into(iv)
                    }

                    // The image is cleared before the colour is set. A malformed string such as
                    // "#12345" makes parseColor throw, and runCatching turns that into a log
                    // entry.
                    fragment.noteBannerBackground?.runCatching {
                        setImageResource(0)
                        setBackgroundColor(Color.parseColor(bgColor))
                    }?.exceptionOrNull()?.let { e ->
                        Logger.e { "noteBannerBg parseColor error:${e.message}" }
                    }
                    fragment.noteBannerBackground?.isVisible = true
                    fragment.noteBannerImage?.isVisible = true
                }
                fragment.coverAddContainer?.isVisible = false
                fragment.coverShowContainer?.isVisible = true
            }
        }
    }
}
