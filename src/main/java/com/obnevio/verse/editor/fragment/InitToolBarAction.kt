/*
 * Callback that starts a coroutine in the fragment's lifecycleScope, which in turn launches a
 * second coroutine in the same scope to run ShowAllThreadDialogCoroutine.
 */
package com.obnevio.verse.editor.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * 显示全部评论弹窗
 * */
private class InitToolBarAction(
    private val fragment: SuperNoteFragment,
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            lifecycleScope.launch {
                lifecycleScope.launch {
                    ShowAllThreadDialogCoroutine(fragment).run()
                }
            }
        }
    }
}
