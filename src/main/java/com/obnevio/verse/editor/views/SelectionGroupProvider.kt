/*
 * Returns the toolbar's selection group as a ReboundHorizontalScrollView, looked up by resource id
 * on each call.
 */
package com.obnevio.verse.editor.views

import com.obnevio.verse.R

internal class SelectionGroupProvider(private val toolbar: EditorToolbar) : () -> ReboundHorizontalScrollView {
    override fun invoke(): ReboundHorizontalScrollView {
        return toolbar.findViewById(R.id.selection_group)
    }
}
