package com.obnevio.verse.editor.fragment

import com.obnevio.verse.editor.comment.dialog.AllThreadDialog
import com.obnevio.verse.extentions.hideSoftKeyboardAndAwait

/**
 * 收起键盘后显示全部评论弹窗
 * */
private class ShowAllThreadDialogCoroutine(
    private val fragment: SuperNoteFragment,
) {
    suspend fun run() {
        // If the toolbar or keyboard detector is null, the dialog is shown without waiting for the
        // keyboard to hide.
        fragment.editorToolBar?.let {
            fragment.keyboardDetector?.hideSoftKeyboardAndAwait(it)
        }
        AllThreadDialog().show(fragment.childFragmentManager, "AllThreadDialog")
    }
}
