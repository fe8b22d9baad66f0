package com.obnevio.verse.editor.fragment

import com.obnevio.verse.main.ai.utils.AiDirectoryHolder
import com.obnevio.verse.main.ai.utils.AiMenuKeyMapper
import account.AiAssistantUiModelFactory

internal class AiScenarioClickHandler(
    private val fragment: SuperNoteFragment,
    private val scenario: String
) {
    suspend fun run() {
        // Waits for the editor first, so the toolbar and assistant below act on a ready editor.
        fragment.awaitEditorReady()

        fragment.getToolbarOf()?.hideToolbar()

        // Null when the directory is not loaded yet or the scenario key is absent; the assistant
        // then opens without scenario data.
        val data = AiDirectoryHolder.directoryFlow.value?.scenario?.get(scenario)
        val menuItems = AiMenuKeyMapper.menuItemsOf("aiNoContentMenu")
        val tempUiModels = AiAssistantUiModelFactory.create(fragment, menuItems)
        fragment.showAiAssistant(data, tempUiModels, null)
    }
}
