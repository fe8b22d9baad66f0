package com.obnevio.verse.editor.fragment

import com.obnevio.verse.editor.views.EditorToolbar
import com.obnevio.verse.main.ai.model.AiAssistantUiModel
import com.obnevio.verse.main.ai.view.AiAssistantRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The toolbar's AI entrance: the keyboard closes, then the scenario list is loaded and made clickable. */
internal class AiEntranceClickBlock(
    private val fragment: SuperNoteFragment,
    private val toolbar: EditorToolbar,
) : suspend (AiAssistantRecyclerView) -> List<AiAssistantUiModel> {
    override suspend fun invoke(view: AiAssistantRecyclerView): List<AiAssistantUiModel> {
        fragment.hideKeyboardAndWait()
        val scenarios = withContext(Dispatchers.IO, AiPlaceholderMoreMenuCoroutine())
        toolbar.setOnAiAssistantClickListener(AiScenarioSelectListener(toolbar, fragment, ArrayList(scenarios)))
        return scenarios
    }
}
