/*
 * Routes editor clicks by kind: 0 picks the front cover, 1 runs the toolbar action, 2 goes back to
 * root, and any other value runs the overflow action.
 */
package com.obnevio.verse.editor.fragment

import android.view.View
import com.obnevio.verse.cover.CoverType

class EditorClickListener(val fragment: SuperNoteFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = when (kind) {
        0 -> fragment.selectCover(CoverType.FRONT_COVER.value)
        1 -> fragment.handleToolbarAction()
        2 -> fragment.onBackToRoot()
        else -> fragment.handleOverflowAction()
    }
}
