/*
 * Listens to the AI assistant view model's event stream for as long as the calling coroutine lives
 * and routes each event into the rich-text editor's command dispatcher. A parameter request sends
 * its answer back to the view model. Limit events and unknown events are only logged.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.main.viewmodel.AiInsertContentEvent
import com.obnevio.verse.main.viewmodel.AiParamsEvent
import com.obnevio.verse.main.viewmodel.RequestLimitAIEvent
import logging.Logger

/**
 * Collects the AI assistant's events and forwards parameter requests and content
 * insertions to the editor. The collection never completes.
 */
internal suspend fun SuperNoteFragment.observeAiLiveData(): Nothing = aiAssistantViewModel.events.collect { event ->
    when (event) {
        is AiParamsEvent -> {
            Logger.i { " super note fragment receive NotifyGetNoteCeRequestInfoEvent!" }
            // Nothing happens if the composer or its dispatcher is not there yet, and a null
            // result is not reported back.
            richTextComposer?.commandDispatcher?.requestAiParams(event.params) { resultParams ->
                resultParams?.let { aiAssistantViewModel.notifyAiCeAiRequestInfo(it) }
            }
        }

        is AiInsertContentEvent -> {
            Logger.i { " super note fragment receive InsertAiContentEvent!" }
            richTextComposer?.commandDispatcher?.insertAiContent(event.content)
        }

        is RequestLimitAIEvent -> {
            Logger.i { " super note fragment receive AILimitCountEvent!" }
        }

        else -> {
            Logger.i { " super note fragment receive other event ignore!" }
        }
    }
}
