package com.obnevio.verse.tag.view

import coil.i_2
import app.tree.TreeViewer

class TagLayoutCallback internal constructor(
    private val mOwner: VerseTagFragment
) : TreeViewer {
    override fun getChildCount(): Int {
        // Full screen width minus a fixed offset, read from current display metrics on every call.
        return mOwner.resources.displayMetrics.widthPixels - i_2.x(13)
    }

    override fun getPosition(): Int {
        // Two fixed offsets summed on every call.
        return i_2.x(60) + i_2.x(28)
    }

    override fun getSize(): Int {
        return i_2.x(10)
    }

    override fun clear() {
    }
}
