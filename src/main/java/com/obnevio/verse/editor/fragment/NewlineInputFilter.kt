/*
 * Input filter that fires the callback whenever typed or pasted text contains a newline. Only
 * input that is exactly "\n" is dropped, so pasting "a\nb" fires the callback but still inserts
 * all three characters.
 */
package com.obnevio.verse.editor.fragment

import android.text.InputFilter
import android.text.Spanned

class NewlineInputFilter(private val callback : () -> Unit) : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        if(source?.contains("\n") == true) {
            callback()
        }
        if (source == null || source == "\n") {
            return ""
        }
        return source
    }
}
