/*
 * Opens the AI assistant with no scenario data and no language once the editor is ready and its
 * toolbar is hidden, using the no-content menu items.
 */
package com.obnevio.verse.editor.fragment

import account.toArrayList
import com.obnevio.verse.main.ai.utils.AiMenuKeyMapper

internal class AiWriteButtonClickHandler(private val fragment: SuperNoteFragment) {
    suspend fun run() {
        fragment.awaitEditorReady()

        fragment.editorToolbar?.hideToolbar()

        val menuItems = AiMenuKeyMapper.mapToUiModels("aiNoContentMenu")
        val tempUiModels = fragment.toArrayList(menuItems)
        fragment.showAiAssistant(null, tempUiModels, null)
    }
}
