/*
 * Finds the toolbar's selection code block image view by resource id whenever invoked.
 */
package com.obnevio.verse.editor.views

import android.widget.ImageView
import com.obnevio.verse.R

internal class SelectionCodeBlockProvider(private val toolbar: EditorToolbar) : () -> ImageView {
    override fun invoke(): ImageView {
        return toolbar.findViewById(R.id.selection_codeblock)
    }
}
