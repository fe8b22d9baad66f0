/*
 * Adds a comment thread through the CE dispatcher unless it already reports 500 or more threads,
 * in which case the limit-error event is sent instead.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.beans.YSelectionInfo

/**
 * 线程数已达 500 时发射 [ShowThreadLimitErrorFunction]，否则构建线程信息并写入 CE、清理状态。
 */
internal suspend fun SuperNoteViewModel.commitNewThread(
    dispatcher: CeCommandDispatcher,
    yselectionInfo: YSelectionInfo
) {
    // At exactly 500 the new thread is refused, so 499 is the last count that still admits one.
    if (dispatcher.getThreadCount() >= 500) {
        sendEvent(eventChannel, ShowThreadLimitErrorFunction)
        return
    }

    val threadInfo = buildAddThreadInfo(yselectionInfo)
    dispatcher.addThread(threadInfo)
    clearPendingState()
}
