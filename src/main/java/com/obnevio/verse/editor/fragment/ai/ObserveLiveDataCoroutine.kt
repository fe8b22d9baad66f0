package com.obnevio.verse.editor.fragment.ai

/**
 * 收集 ViewModel 的 AI 事件流并交给 AiEventCollector 处理
 */
class ObserveLiveDataCoroutine(private val fragment: AiAssistantFragment) {
    suspend fun invokeSuspend() {
        // Suspends for as long as the flow keeps emitting; each event goes to a new
        // AiEventCollector bound to this fragment.
        fragment.viewModel.events.collect(AiEventCollector(fragment))
    }
}
