package com.obnevio.verse.editor.fragment

import android.view.View

/** While the title has focus the editor toolbar is hidden. */
internal class TitleFocusListener(private val fragment: SuperNoteFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            fragment.editorToolbar?.visibility = View.GONE
        }
    }
}
