package com.obnevio.verse.editor.fragment

import android.view.KeyEvent
import android.view.View

/** Keys typed in the editor go on to the web view; none is taken here. */
internal class ComposerKeyListener : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean = false
}
