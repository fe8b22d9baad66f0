/*
 * Returns the toolbar's color frame layout, found by id on each call.
 */
package com.obnevio.verse.editor.views

import android.widget.FrameLayout
import com.obnevio.verse.R

internal class ColorFrameProvider(private val toolbar: EditorToolbar) : () -> FrameLayout {

    override fun invoke(): FrameLayout = toolbar.findViewById<FrameLayout>(R.id.color_frame)
}
