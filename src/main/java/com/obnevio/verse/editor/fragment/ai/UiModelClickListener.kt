/*
 * On an item click, makes the item's scenario data current, then rebinds the scenario text and
 * reports the change, both after the field is set.
 */
package com.obnevio.verse.editor.fragment.ai

import com.obnevio.verse.main.ai.model.AiAssistantUiModel
import com.obnevio.verse.main.ai.view.AiAssistantRecyclerView

class UiModelClickListener(private val fragment: AiAssistantFragment) : AiAssistantRecyclerView.ItemClickListener {
    override fun onItemClick(uiModel: AiAssistantUiModel) {
        fragment.scenario = uiModel.scenarioItemData
        fragment.bindScenarioText()
        fragment.onScenarioChanged()
    }
}
