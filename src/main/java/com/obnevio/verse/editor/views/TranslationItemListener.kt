/*
 * Adapts an optional Kotlin function to AiLanguageRecyclerView's click listener, forwarding each
 * clicked TranslationItem; a null function makes clicks do nothing.
 */
package com.obnevio.verse.editor.views

import com.obnevio.verse.main.ai.model.TranslationItem
import com.obnevio.verse.main.ai.view.AiLanguageRecyclerView

class TranslationItemListener(private val listener: ((TranslationItem) -> Unit)?) : AiLanguageRecyclerView.LanguageClickListener {
    override fun onLanguageClick(item: TranslationItem) {
        listener?.invoke(item)
    }
}
