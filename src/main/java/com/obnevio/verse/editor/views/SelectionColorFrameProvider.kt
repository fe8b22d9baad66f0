/*
 * Returns the toolbar's selection color frame as a FrameLayout, looked up by resource id per call.
 */
package com.obnevio.verse.editor.views

import android.widget.FrameLayout
import com.obnevio.verse.R

internal class SelectionColorFrameProvider(private val toolbar: EditorToolbar) : () -> FrameLayout {
    override fun invoke(): FrameLayout {
        return toolbar.findViewById(R.id.selection_color_frame)
    }
}
