package com.obnevio.verse.editor.views

import android.view.ViewStub
import com.obnevio.verse.R

/**
 * Supplies the selection colour container, inflating its stub on every call.
 */
internal class SelectColorViewProvider(private val toolbar: EditorToolbar) : () -> ColorSetView {

    override fun invoke(): ColorSetView {
        // The container only exists after its stub has been inflated.
        toolbar.findViewById<ViewStub>(R.id.selectcolorstub).inflate()
        // A ViewStub can be inflated only once, so a second call fails at the inflate step.
        return toolbar.findViewById<ColorSetView>(R.id.select_color_container)
    }
}
