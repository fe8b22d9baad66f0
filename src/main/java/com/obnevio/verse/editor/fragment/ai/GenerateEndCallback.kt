package com.obnevio.verse.editor.fragment.ai

/** Run by the composer once a generation has ended (completed or stopped). */
class GenerateEndCallback(private val fragment: AiAssistantFragment) : () -> Unit {
    override fun invoke() {
        fragment.onGenerateFinish()
    }
}
