/*
 * Returns the toolbar's selection italic image view, found by resource id each time it is invoked.
 */
package com.obnevio.verse.editor.views

import android.widget.ImageView
import com.obnevio.verse.R

internal class SelectionItalicProvider(private val toolbar: EditorToolbar) : () -> ImageView {
    override fun invoke(): ImageView {
        return toolbar.findViewById(R.id.selection_italic)
    }
}
