/*
 * Asks the CE dispatcher for the comment threads with the given ids and publishes them to the
 * model. When a result comes back, it clears the edit state, puts the whole list in threadList and
 * its first thread in currentThread, then logs that thread at level 4.
 */
package com.obnevio.verse.editor.comment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.beans.CommentThread
import logging.Logger

/**
 * 执行命令从 CE 获取评论，更新到 SuperNote livedata
 * activeThreads 的实现
 */
internal class ActiveThreadsLoader(
        private val threads: List<String>,
        private val model: SuperNoteViewModel,
) : suspend (CeCommandDispatcher) -> Unit {

    /**
     * The cast of currentThread to MutableLiveData cannot be checked at runtime, so the warning is
     * suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(dispatcher: CeCommandDispatcher) {
        // A null result leaves all model state untouched. An empty result still clears the edit
        // state and sets currentThread to null.
        dispatcher.getThreads(threads)?.let { result ->
            model.clearEditState()
            // threadList gets the threads, currentThread the first of them.
            model.threadList.value = result.toList()
            (model.currentThread as MutableLiveData<CommentThread?>).value = result.firstOrNull()
            // The check keeps the log string from being built when level 4 is off.
            if (Logger.isLoggable(4, null)) {
                Logger.log(
                        4,
                        "【CommentViewModel】【activeThreads】: threadInfo.value:${model.currentThread.value}",
                        null
                )
            }
        }
    }
}
