package com.obnevio.verse.editor.fragment

import account.AiAssistantUiModelFactory
import com.obnevio.verse.main.ai.utils.AiMenuKeyMapper

internal class AiWriteButtonClickHandler(private val fragment: SuperNoteFragment) {
    suspend fun run() {
        // Waits for the editor first so hiding the toolbar and opening the assistant act on a
        // ready editor.
        fragment.awaitEditorReady()

        fragment.getToolbarOf()?.hideToolbar()

        val menuItems = AiMenuKeyMapper.menuItemsOf("aiNoContentMenu")
        val tempUiModels = AiAssistantUiModelFactory.create(fragment, menuItems)
        // Opens the assistant with no scenario data and no target language.
        fragment.showAiAssistant(null, tempUiModels, null)
    }
}
