package com.obnevio.verse.editor.fragment.ai

import com.obnevio.verse.main.ai.model.TranslationItem
import com.obnevio.verse.main.ai.view.AiLanguageRecyclerView

/** A picked target language closes the language list and starts the translation. */
class LanguageItemClickListener(private val fragment: AiAssistantFragment) : AiLanguageRecyclerView.LanguageClickListener {
    override fun onLanguageClick(item: TranslationItem) {
        fragment.language = item.language
        fragment.translateListContainer?.visibility = android.view.View.GONE
        fragment.showComposer()
    }
}
