package com.obnevio.verse.editor.fragment

import android.view.KeyEvent
import android.widget.TextView

/** Enter in the title moves the cursor into the note body. */
internal class TitleEnterHandler(private val fragment: SuperNoteFragment) : (TextView, Int, KeyEvent?) -> Boolean {
    override fun invoke(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        onEnter()
        return true
    }

    fun onEnter() {
        fragment.titleInput.clearFocus()
        fragment.richTextComposer?.showSoftInput()
    }
}
