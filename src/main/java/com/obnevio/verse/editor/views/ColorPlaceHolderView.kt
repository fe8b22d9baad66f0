/*
 * Looks up the toolbar's color placeholder image by resource id each time it is invoked, returning
 * it as an ImageView.
 */
package com.obnevio.verse.editor.views

import android.widget.ImageView
import com.obnevio.verse.R

internal class ColorPlaceHolderView(private val toolbar: EditorToolbar) : () -> ImageView {
    override fun invoke(): ImageView {
        return toolbar.findViewById(R.id.color_place_holder)
    }
}
