/*
 * Suspending callback that ignores its CoroutineScope argument and returns the UI models
 * AiMenuKeyMapper produces for the placeholder more-menu type key.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.main.ai.model.AiAssistantUiModel
import com.obnevio.verse.main.ai.utils.AiMenuKeyMapper
import kotlinx.coroutines.CoroutineScope
import menu.AiMenuType

internal class AiPlaceholderMoreMenuCoroutine : suspend (CoroutineScope) -> List<AiAssistantUiModel> {
    override suspend fun invoke(scope: CoroutineScope): List<AiAssistantUiModel> {
        return AiMenuKeyMapper.mapToUiModels(AiMenuType.AI_PLACEHOLDER_MORE_MENU.type)
    }
}
