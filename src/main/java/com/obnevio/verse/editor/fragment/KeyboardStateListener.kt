package com.obnevio.verse.editor.fragment

import account.KeyboardVisibilityDetector

/** The editor toolbar shows only while the keyboard is up over a focused editor. */
internal class KeyboardStateListener(private val fragment: SuperNoteFragment) :
    KeyboardVisibilityDetector.KeyboardStateListener {
    override fun onSoftKeyboardStateChanged(isOpen: Boolean): Boolean {
        val toolbar = fragment.editorToolbar ?: return false
        val focused = fragment.richTextComposer?.webView?.hasFocus() == true
        toolbar.visibility = if (isOpen && focused) android.view.View.VISIBLE else android.view.View.GONE
        return false
    }
}
