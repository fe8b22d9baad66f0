/*
 * Runnable that requests or clears focus on an edit text, so the change can be posted later.
 */
package com.obnevio.verse.main.ai.chat

import androidx.appcompat.widget.AppCompatEditText

class FocusRunnable(
    val focus: Boolean,
    val editText: AppCompatEditText
) : Runnable {

    override fun run() {
        if (focus) {
            editText.requestFocus()
        } else {
            editText.clearFocus()
        }
    }
}
