/*
 * Waits 100 ms, then logs the host activity's current focus at level 3 if that level is loggable;
 * if the fragment has no activity by then, nothing is logged.
 */
package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.delay
import logging.Logger

/**
 * 延时后输出当前焦点视图的调试日志
 * */
private class FocusDebugCoroutine(
    private val fragment: SuperNoteFragment,
) {
    suspend fun run() {
        delay(100)
        fragment.activity?.let {
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "superNote.currentFocus " + it.currentFocus, null)
            }
        }
    }
}
