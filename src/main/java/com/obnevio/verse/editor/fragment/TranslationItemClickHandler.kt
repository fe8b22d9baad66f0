/*
 * Handles a language picked from the translation list: closes the editor toolbar, then opens the
 * AI assistant for the captured scenario with the full model list and that language.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.main.ai.model.AiAssistantUiModel
import com.obnevio.verse.main.ai.model.TranslationItem

import java.util.ArrayList

internal class TranslationItemClickHandler(
    private val fragment: SuperNoteFragment,
    private val uiModel: AiAssistantUiModel,
    private val tempUiModels: ArrayList<AiAssistantUiModel>,
) : (TranslationItem) -> Unit {
    override fun invoke(item: TranslationItem) {
        fragment.editorToolbar?.closeToolbar()
        fragment.showAiAssistant(
            uiModel.scenarioItemData,
            tempUiModels,
            item.language
        )
    }
}
