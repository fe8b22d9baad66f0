/*
 * Returns the toolbar's upload image view, found by id on each call.
 */
package com.obnevio.verse.editor.views

import android.view.View
import com.obnevio.verse.R

internal class UploadImageViewProvider(private val toolbar: EditorToolbar) : () -> View {

    override fun invoke(): View = toolbar.findViewById<View>(R.id.uploadimg)
}
