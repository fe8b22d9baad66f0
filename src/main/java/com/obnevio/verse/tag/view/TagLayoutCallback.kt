/*
 * Gives TreeViewer pixel values converted from dp: screen width minus 13dp, 60dp plus 28dp, and
 * 10dp. clear does nothing.
 */
package com.obnevio.verse.tag.view

import helper.android.display.DensityUtils
import app.tree.TreeViewer

class TagLayoutCallback internal constructor(
    private val mOwner: VerseTagFragment
) : TreeViewer {
    override fun getChildCount(): Int {
        return mOwner.resources.displayMetrics.widthPixels - DensityUtils.dpToPx(13)
    }

    override fun getPosition(): Int {
        return DensityUtils.dpToPx(60) + DensityUtils.dpToPx(28)
    }

    override fun getSize(): Int {
        return DensityUtils.dpToPx(10)
    }

    override fun clear() {
    }
}
