/*
 * Hides the soft keyboard and suspends until it is gone, then shows AllThreadDialog in the
 * fragment's child fragment manager under the tag "AllThreadDialog".
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.editor.comment.dialog.AllThreadDialog
import com.obnevio.verse.extentions.hideSoftKeyboardAndAwait

/**
 * 收起键盘后显示全部评论弹窗
 * */
internal class ShowAllThreadDialogCoroutine(
    private val fragment: SuperNoteFragment,
) {
    suspend fun run() {
        fragment.editorToolbar?.let {
            // The keyboard step is skipped when either the toolbar or the keyboard detector is
            // null; the dialog is shown in every case.
            fragment.keyboardDetector?.let { detector -> hideSoftKeyboardAndAwait(detector, it) }
        }
        AllThreadDialog().show(fragment.childFragmentManager, "AllThreadDialog")
    }
}
