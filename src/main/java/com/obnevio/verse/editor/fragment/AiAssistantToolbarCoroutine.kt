/*
 * Builds the AI assistant menu for the editor toolbar's AI button and sets up what happens when an
 * entry is clicked. The suspending invoke first checks disclaimer consent. It then enables the
 * command dispatcher's client and, on the IO dispatcher, suspends until the editor's showAiMenu
 * callback delivers a menu key, which AiMenuKeyMapper turns into UI models. The list returned from
 * fragment.toArrayList is both returned and captured by the toolbar click listener. A null result
 * means nothing should be shown.
 */
package com.obnevio.verse.editor.fragment

import account.toArrayList
import com.obnevio.verse.editor.views.EditorToolbar
import com.obnevio.verse.main.ai.AiEntryHelper
import com.obnevio.verse.main.ai.model.AiAssistantUiModel
import com.obnevio.verse.main.ai.utils.AiMenuKeyMapper
import com.obnevio.verse.main.ai.view.AiAssistantRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.Logger
import kotlin.coroutines.resume

internal class AiAssistantToolbarCoroutine(
    private val fragment: SuperNoteFragment,
    private val toolbar: EditorToolbar,
) : suspend (AiAssistantRecyclerView) -> List<AiAssistantUiModel>? {
    override suspend fun invoke(view: AiAssistantRecyclerView): List<AiAssistantUiModel>? {
        AiEntryHelper.trackEvent("click_ai_entry", "top_bar")
        // Without agreement, the disclaimer flow runs instead and null is returned, so no menu is
        // built on this call.
        if (!AiEntryHelper.isDisclaimerAgreed()) {
            AiEntryHelper.showDisclaimerOrRun(fragment.requireActivity(), 2, null)
            return null
        }
        fragment.richTextComposer?.commandDispatcher?.setClientEnabled(true)
        val aiAssistantUiModels = withContext(Dispatchers.IO) {
            // Waits until the editor reports the chosen AI menu key
            val menuKey = fragment.richTextComposer?.commandDispatcher?.let { ceDispatcher ->
                suspendCancellableCoroutine<String> { cancellableCoroutine ->
                    ceDispatcher.showAiMenu { menuKey ->
                        if (cancellableCoroutine.isActive) {
                            // Once the continuation has resumed or been cancelled, isActive is
                            // false, so a repeated or late callback is ignored rather than
                            // resuming twice.
                            cancellableCoroutine.resume(menuKey)
                        }
                    }
                }
            }
            // The suspended branch always yields a String, so menuKey is null only when
            // richTextComposer or its commandDispatcher is null.
            if (menuKey == null) {
                if (Logger.isLoggable(3, null)) {
                    Logger.log(3, "menuKey is null", null)
                }
                return@withContext null
            }
            AiMenuKeyMapper.mapToUiModels(menuKey)
        }
        if (aiAssistantUiModels.isNullOrEmpty()) {
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "aiAssistantUiModels isNullOrEmpty", null)
            }
            return null
        }
        val tempUiModels = fragment.toArrayList(aiAssistantUiModels) ?: return null
        // The listener is replaced on every invocation, so clicks always use this call's
        // tempUiModels.
        toolbar.setOnAiAssistantClickListener(object : AiAssistantRecyclerView.ItemClickListener {
            override fun onItemClick(uiModel: AiAssistantUiModel) {
                // Only scenarioName "translation" opens the language list first; a null
                // scenarioItemData falls through to the else branch.
                if ("translation" == uiModel.scenarioItemData?.scenarioName) {
                    toolbar.showLanguageList(
                        uiModel,
                        TranslationItemClickHandler(
                            fragment,
                            uiModel,
                            tempUiModels
                        )
                    )
                } else {
                    fragment.editorToolbar?.closeToolbar()
                    fragment.showAiAssistant(
                        uiModel.scenarioItemData,
                        tempUiModels
                    )
                }
            }
        })
        return tempUiModels
    }
}
