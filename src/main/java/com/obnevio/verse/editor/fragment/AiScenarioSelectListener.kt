/*
 * Handles taps on AI scenario items by choosing between two paths. A translation scenario first
 * opens the toolbar's language list. Any other scenario closes the toolbar and opens the
 * fragment's AI assistant with the full item list.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.editor.views.EditorToolbar
import com.obnevio.verse.main.ai.model.AiAssistantUiModel
import com.obnevio.verse.main.ai.view.AiAssistantRecyclerView

class AiScenarioSelectListener internal constructor(
    private val toolbar: EditorToolbar,
    private val fragment: SuperNoteFragment,
    private val list: ArrayList<AiAssistantUiModel>,
) : AiAssistantRecyclerView.ItemClickListener {
    override fun onItemClick(uiModel: AiAssistantUiModel) {
        // A null scenarioItemData makes this comparison false, so such items take the else branch
        // and pass null scenario data on.
        if ("translation" == uiModel.scenarioItemData?.scenarioName) {
            toolbar.showLanguageList(
                uiModel,
                TranslationSelectionHandler(toolbar, fragment, uiModel, list)
            )
        } else {
            toolbar.closeToolbar()
            fragment.showAiAssistant(uiModel.scenarioItemData, list, restoreFocus = true)
        }
    }
}
