package com.obnevio.verse.main.ai.utils

import com.obnevio.verse.main.ai.model.AIDirectoryData
import com.obnevio.verse.main.ai.model.AISimpleContentMenuItem

/**
 * Turns a menu of the AI directory into its entries, each with the scenarios it names.
 */
object MenuItemsBuilder {
    fun buildMenuItems(data: AIDirectoryData, menu: List<AISimpleContentMenuItem>): ArrayList<AiMenuEntry> =
        menu.mapTo(ArrayList()) { item ->
            AiMenuEntry(item.text, item.scenarios.orEmpty().mapNotNull { data.scenario[it] })
        }
}
