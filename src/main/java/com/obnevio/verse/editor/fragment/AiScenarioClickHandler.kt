/*
 * Waits for the editor, hides its toolbar, then opens the AI assistant with the chosen scenario's
 * directory data and the no-content menu items.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.main.ai.utils.AiDirectoryHolder
import com.obnevio.verse.main.ai.utils.AiMenuKeyMapper
import account.toArrayList

internal class AiScenarioClickHandler(
    private val fragment: SuperNoteFragment,
    private val scenario: String
) {
    suspend fun run() {
        fragment.awaitEditorReady()

        fragment.editorToolbar?.hideToolbar()

        // Null if the directory has not loaded yet or lacks this scenario key.
        val data = AiDirectoryHolder.directoryDataFlow.value?.scenario?.get(scenario)
        val menuItems = AiMenuKeyMapper.mapToUiModels("aiNoContentMenu")
        val tempUiModels = fragment.toArrayList(menuItems)
        fragment.showAiAssistant(data, tempUiModels, null)
    }
}
