package com.obnevio.verse.editor.fragment.ai

import com.obnevio.verse.editor.ce.beans.AiInsertContent
import com.obnevio.verse.editor.fragment.ai.view.AiComposerCallback
import com.obnevio.verse.main.ai.paywall.AiPaywallLauncher
import com.obnevio.verse.main.ai.AiEntryHelper

class AiAssistantCallback(private val fragment: AiAssistantFragment): AiComposerCallback {

    override fun insertContent(content: String) {
        // The trimmed prompt goes with the content; a null binding turns it into the text "null".
        AiAssistantFragment.getViewModel(fragment).notifyInsertAiContentToCe(AiInsertContent(content, AiAssistantFragment.getBinding(fragment)?.inputView?.text?.trim().toString()))
        AiEntryHelper.trackEvent("result_panel", "insert")
        fragment.dismiss()
    }

    /**
     * The old result is cleared before the status and new result are applied, so stale output
     * never mixes in.
     */
    override fun showGenerateResult(status: String, result: String?) {
        AiAssistantFragment.clearResult(fragment)
        AiAssistantFragment.updateStatus(fragment, status)
        AiAssistantFragment.showResult(fragment, result)
    }

    override fun showPaywall() {
        AiPaywallLauncher.showLimitCountPaywall(fragment.childFragmentManager)
    }

    override fun retry() {
        AiAssistantFragment.retryRequest(fragment)
    }

    override fun close() {
        fragment.dismiss()
    }
}
