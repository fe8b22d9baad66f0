package com.obnevio.verse.editor.views

import com.obnevio.verse.main.ai.model.AiAssistantUiModel
import com.obnevio.verse.main.ai.view.AiAssistantRecyclerView

// Default AI entrance handler: supplies no menu items.
internal class AiEntranceClickCoroutine : suspend (AiAssistantRecyclerView) -> List<AiAssistantUiModel>? {

    /**
     * Returning null makes the caller show nothing, because it treats null and empty lists alike.
     */
    override suspend fun invoke(view: AiAssistantRecyclerView): List<AiAssistantUiModel>? = null
}
