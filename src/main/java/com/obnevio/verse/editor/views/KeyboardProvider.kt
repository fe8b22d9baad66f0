/*
 * Returns the toolbar's keyboard image view, looked up by resource id on each invoke.
 */
package com.obnevio.verse.editor.views

import android.widget.ImageView
import com.obnevio.verse.R

internal class KeyboardProvider(private val toolbar: EditorToolbar) : () -> ImageView {
    override fun invoke(): ImageView {
        return toolbar.findViewById(R.id.keyboard)
    }
}
