/*
 * Handles a translation choice by closing the toolbar and reopening the AI assistant with the
 * stored scenario data, the given menu list and the chosen item's language.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.editor.views.EditorToolbar
import com.obnevio.verse.main.ai.model.AiAssistantUiModel
import com.obnevio.verse.main.ai.model.TranslationItem

import java.util.ArrayList

internal class TranslationSelectionHandler(
    private val toolbar: EditorToolbar,
    private val fragment: SuperNoteFragment,
    private val uiModel: AiAssistantUiModel,
    private val tempUiModels: ArrayList<AiAssistantUiModel>
) : (TranslationItem) -> Unit {
    override fun invoke(item: TranslationItem) {
        toolbar.closeToolbar()
        fragment.showAiAssistant(uiModel.scenarioItemData, tempUiModels, item.language)
    }
}
