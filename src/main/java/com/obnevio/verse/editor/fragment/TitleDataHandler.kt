package com.obnevio.verse.editor.fragment

import android.view.View

/** A title set from elsewhere reaches the title field unless it already shows it. */
internal class TitleDataHandler(
    private val root: View,
    private val fragment: SuperNoteFragment,
) : (String?) -> Unit {
    override fun invoke(title: String?) {
        val text = title.orEmpty()
        if (fragment.titleInput.text.toString() != text) {
            fragment.titleInput.setText(text)
            fragment.titleInput.setSelection(text.length)
        }
        root.invalidate()
    }
}
