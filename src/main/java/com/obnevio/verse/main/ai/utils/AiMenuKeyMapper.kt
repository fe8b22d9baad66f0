/*
 * Turns a menu type string into menu entries from whatever directory data is currently published.
 * getMenuItemsByType returns null when no data is loaded yet or when the type matches no known
 * menu. mapToUiModels turns that null into an empty list, so an unknown type such as "x" yields no
 * rows.
 */
package com.obnevio.verse.main.ai.utils

import android.text.TextUtils
import menu.AiMenuType

object AiMenuKeyMapper {

    @JvmStatic
    fun getMenuItemsByType(type: String): ArrayList<AiMenuEntry>? {
        // Reads the current snapshot without waiting, so calls made before loading finishes get
        // null.
        val aiDirectoryData = AiDirectoryHolder.directoryDataFlow.value ?: return null
        // Unmatched strings fall back to UNKNOWN, which reaches the else branch.
        return when (AiMenuType.values().firstOrNull { TextUtils.equals(type, it.type) }
            ?: AiMenuType.UNKNOWN) {
            AiMenuType.AI_NO_CONTENT_MENU -> MenuItemsBuilder.buildMenuItems(
                aiDirectoryData, aiDirectoryData.aiNoContentMenu
            )
            AiMenuType.AI_HAS_CONTENT_MENU -> MenuItemsBuilder.buildMenuItems(
                aiDirectoryData, aiDirectoryData.aiHasContentMenu
            )
            AiMenuType.AI_SELECTED_CONTENT_MENU -> MenuItemsBuilder.buildMenuItems(
                aiDirectoryData, aiDirectoryData.aiSelectedContentMenu
            )
            AiMenuType.AI_PLACEHOLDER_MORE_MENU -> MenuItemsBuilder.buildMenuItems(
                aiDirectoryData, aiDirectoryData.placeholderMore
            )
            else -> null
        }
    }

    /** The menu of [type] as assistant rows: each entry's title row, then its scenarios. */
    @JvmStatic
    fun mapToUiModels(type: String): List<com.obnevio.verse.main.ai.model.AiAssistantUiModel> =
        getMenuItemsByType(type).orEmpty().flatMap { entry ->
            listOf(com.obnevio.verse.main.ai.model.AiAssistantUiModel(entry.text.orEmpty(), "", null)) +
                entry.scenarios.map { com.obnevio.verse.main.ai.model.AiAssistantUiModel(it.text.orEmpty(), it.enText.orEmpty(), it) }
        }
}
