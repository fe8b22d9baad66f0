/*
 * Looks up the AI assistant list view in the given editor toolbar by id on each call.
 */
package com.obnevio.verse.editor.views

import com.obnevio.verse.R
import com.obnevio.verse.main.ai.view.AiAssistantRecyclerView

internal class AiAssistantRecyclerViewProvider(private val toolbar: EditorToolbar) : () -> AiAssistantRecyclerView {

    override fun invoke(): AiAssistantRecyclerView =
        toolbar.findViewById<AiAssistantRecyclerView>(R.id.ai_assistant_recycler_view)
}
