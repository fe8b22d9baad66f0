/*
 * Looks up the AI assistant language list view in the given editor toolbar by id on each call.
 */
package com.obnevio.verse.editor.views

import com.obnevio.verse.R
import com.obnevio.verse.main.ai.view.AiLanguageRecyclerView

internal class AiLanguageRecyclerViewProvider(private val toolbar: EditorToolbar) : () -> AiLanguageRecyclerView {

    override fun invoke(): AiLanguageRecyclerView =
        toolbar.findViewById<AiLanguageRecyclerView>(R.id.ai_assistant_language_recycler_view)
}
