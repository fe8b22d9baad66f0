/*
 * Relays editor requests and network results to the AI assistant screen as typed events on one
 * shared flow. The notify methods and requestLimitCount each launch in viewModelScope and emit an
 * AIEvent. observeWebViewInfo is the consumer, run under the owner's lifecycle. The flow keeps no
 * replay, so events emitted while nothing collects are dropped, and observation has to be running
 * before requests are sent.
 */
package com.obnevio.verse.main.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.obnevio.verse.editor.ce.beans.AiInsertContent
import com.obnevio.verse.main.ai.repository.AiRepository
import com.obnevio.verse.main.ai.repository.AiSwitchRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AiAssistantViewModel(
    aiSwitchRepository: AiSwitchRepository,
    private val aiRepository: AiRepository
) : ViewModel() {
    /**
     * Created with default settings: with no collector, emit returns at once and the event is
     * lost. With collectors, emit suspends until each has taken the event.
     */
    private val eventFlow = MutableSharedFlow<AIEvent>()
    val events = eventFlow.asSharedFlow()

    /**
     * Hands each set of AI request params the editor sends to [onParams] while [owner] is started, and the sheet's other
     * events (the requests left) to its collector.
     */
    suspend fun observeWebViewInfo(owner: LifecycleOwner, onParams: (String) -> Unit) {
        // Collection stops whenever the owner falls below STARTED and restarts on return, so
        // events emitted while stopped are not seen.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            events.collect {
                // Params go to the callback. Every other event is forwarded only when the owner is
                // the assistant fragment and is otherwise ignored.
                if (it is ParamsAIEvent) onParams(it.params)
                else if (owner is com.obnevio.verse.editor.fragment.ai.AiAssistantFragment) com.obnevio.verse.editor.fragment.ai.AiEventCollector(owner).emit(it)
            }
        }
    }

    fun notifyAiCeAiRequestInfo(params: String) {
        viewModelScope.launch {
            eventFlow.emit(ParamsAIEvent(params))
        }
    }

    fun notifyGetAiCeRequestInfo(scenarioName: String?) {
        viewModelScope.launch {
            // A null scenario name throws inside the launched coroutine, and no event is emitted.
            eventFlow.emit(AiParamsEvent(scenarioName!!))
        }
    }

    fun notifyInsertAiContentToCe(aiInsertContent: AiInsertContent?) {
        viewModelScope.launch {
            eventFlow.emit(AiInsertContentEvent(aiInsertContent!!))
        }
    }

    fun requestLimitCount() {
        // The counter request runs on IO, and the result is emitted on Main. A null result yields
        // an event with null data.
        viewModelScope.launch(Dispatchers.IO) {
            val result = aiRepository.requestAICounter()
            withContext(Dispatchers.Main) {
                eventFlow.emit(RequestLimitAIEvent(result?.data))
            }
        }
    }
}
