package com.obnevio.supernote.views

import account.KeyboardUtils

/**
 * Brings up the keyboard for the column title field once the dialog has settled.
 */
internal class ShowKeyboardRunnable(private val dialog: SmartTableFormatDialog) : Runnable {

    override fun run() {
        KeyboardUtils.showKeyboard2(dialog.context, dialog.editText)
    }
}
