package com.obnevio.supernote.views

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/**
 * Closes the smart table format dialog when the keyboard's done key ends the column title.
 */
internal class EditorActionListener(private val dialog: SmartTableFormatDialog) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            dialog.dismiss()
            return true
        }
        return false
    }
}
