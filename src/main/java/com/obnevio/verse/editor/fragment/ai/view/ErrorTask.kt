/*
 * Runs on the composer's queue and splits an AI error by code between the quota path and a
 * deferred error toast, also reporting 403 as a rejected request.
 */
package com.obnevio.verse.editor.fragment.ai.view

import com.obnevio.verse.editor.fragment.ai.model.AiError
import bridge.BaseError as AiEvent

/**
 * 处理 AI 错误事件
 */
internal class ErrorTask(private val aiEvent: AiEvent, private val composer: AiComposer) :
    Runnable {

    override fun run() {
        val errorEvent = aiEvent as AiError
        if (1004 == errorEvent.code) {
            // 1004：显示额度限制视图
            composer.showLimitView()
            composer.callback?.onQuotaExceeded()
        } else {
            // Posting defers the toast, so for code 403 onRequestRejected runs before the toast
            // task.
            composer.post(ErrorToastTask(aiEvent, composer))
            if (403 == errorEvent.code) {
                composer.callback?.onRequestRejected()
            }
        }
    }
}
