/*
 * On a language pick, stores the item's language as the fragment's target, hides the popup, and
 * then refreshes the target-language view so it shows the new value.
 */
package com.obnevio.verse.editor.fragment.ai

import android.view.View

import com.obnevio.verse.main.ai.model.TranslationItem
import com.obnevio.verse.main.ai.view.AiLanguageRecyclerView

class LanguageSelectListener(private val fragment: AiAssistantFragment) :
    AiLanguageRecyclerView.LanguageClickListener {
    override fun onLanguageClick(item: TranslationItem) {
        fragment.currentTargetLanguage = item.language
        fragment.popLayout?.visibility = View.GONE
        fragment.updateTargetLanguageView()
    }
}
