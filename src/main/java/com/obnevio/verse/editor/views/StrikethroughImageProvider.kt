/*
 * Returns the toolbar's strikethrough selection image, found by id on each call.
 */
package com.obnevio.verse.editor.views

import android.widget.ImageView
import com.obnevio.verse.R

internal class StrikethroughImageProvider(private val toolbar: EditorToolbar) : () -> ImageView {

    override fun invoke(): ImageView = toolbar.findViewById<ImageView>(R.id.selection_strikethrough)
}
