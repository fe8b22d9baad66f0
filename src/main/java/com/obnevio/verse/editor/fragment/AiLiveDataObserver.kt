package com.obnevio.verse.editor.fragment

import com.obnevio.verse.main.viewmodel.AiInsertContentEvent
import com.obnevio.verse.main.viewmodel.AiParamsEvent
import com.obnevio.verse.main.viewmodel.RequestLimitAIEvent
import logging.Logger

/**
 * Collects the AI assistant's events and forwards parameter requests and content
 * insertions to the editor. The collection never completes.
 */
internal suspend fun SuperNoteFragment.observeAiLiveData() = aiAssistantViewModel.aiEvents.collect { event ->
    when (event) {
        is AiParamsEvent -> {
            Logger.i { " super note fragment receive NotifyGetNoteCeRequestInfoEvent!" }
            // The view model gets the params back through the callback; if the dispatcher is null,
            // no reply is submitted.
            ceCommandDispatcher?.requestAiParams(event.params) { resultParams ->
                aiAssistantViewModel.submitParams(resultParams)
            }
        }

        is AiInsertContentEvent -> {
            Logger.i { " super note fragment receive InsertAiContentEvent!" }
            // With a null dispatcher the content is dropped, not queued.
            ceCommandDispatcher?.insertAiContent(event.content)
        }

        is RequestLimitAIEvent -> {
            // Limit events are only logged here, so this branch takes no action.
            Logger.i { " super note fragment receive AILimitCountEvent!" }
        }

        else -> {
            Logger.i { " super note fragment receive other event ignore!" }
        }
    }
}
