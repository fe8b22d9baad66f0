package com.obnevio.verse.editor.fragment

import android.text.InputFilter
import android.text.Spanned

/** A newline typed or pasted into the title is dropped and counts as enter. */
internal class TitleInputFilter(private val enterHandler: TitleEnterHandler) : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if (source == null || !source.subSequence(start, end).contains('\n')) {
            return null
        }
        enterHandler.onEnter()
        return source.subSequence(start, end).toString().replace("\n", "")
    }
}
