/*
 * Routes each AI event from the view-model flow to the owning fragment. A params event starts the
 * AI load with its params, and a request-limit event refreshes the remaining-use count.
 */
package com.obnevio.verse.editor.fragment.ai

import android.util.Log

import com.obnevio.verse.main.viewmodel.AIEvent
import com.obnevio.verse.main.viewmodel.ParamsAIEvent
import com.obnevio.verse.main.viewmodel.RequestLimitAIEvent

import kotlinx.coroutines.flow.FlowCollector

import logging.Logger

class AiEventCollector(private val fragment: AiAssistantFragment) :
    FlowCollector<AIEvent> {
    override suspend fun emit(value: AIEvent) {
        // Dispatch is on the event's runtime type. Any other event subtype reaches the else branch
        // and is dropped without logging.
        when (value) {
            is ParamsAIEvent -> {
                if (Logger.isLoggable(Log.INFO, null)) {
                    Logger.log(Log.INFO, " receive GetCeResultInfoEvent!", null)
                }
                fragment.postLoadAi(value.params)
            }
            is RequestLimitAIEvent -> {
                if (Logger.isLoggable(Log.INFO, null)) {
                    Logger.log(Log.INFO, "receive AILimitCountEvent!", null)
                }
                // 更新限制次数
                fragment.updateRestTimes(value.requestLimit)
            }
            else -> return
        }
    }
}
