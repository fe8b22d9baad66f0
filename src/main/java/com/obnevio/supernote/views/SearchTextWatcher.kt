package com.obnevio.supernote.views

import android.text.Editable
import android.text.TextWatcher

/**
 * Sends each edit of the column title field to the editor as the column's new title.
 */
internal class SearchTextWatcher(private val dialog: SmartTableFormatDialog) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val event = dialog.eventValue
        dialog.dispatcher?.editor?.setColumnTitle(event.pos, event.column, s?.toString() ?: "")
    }
}
