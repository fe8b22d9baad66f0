/*
 * Copies the title field's text into the view model's titleLive after each edit; the before-change
 * and during-change callbacks do nothing.
 */
package com.obnevio.verse.editor.fragment

import android.text.Editable
import android.text.TextWatcher

internal class TitleTextWatcher(private val fragment: SuperNoteFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // TextWatcher callbacks run on the main thread, so setting LiveData's value directly here
        // is allowed.
        fragment.superNoteViewModel.titleLive.value = s.toString()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
