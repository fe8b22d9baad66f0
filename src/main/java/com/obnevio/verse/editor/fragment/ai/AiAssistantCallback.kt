/*
 * Carries events from the AI composer back into AiAssistantFragment. A written result goes to the
 * view model and is tracked, and then the panel closes. A rejected request also closes the panel.
 * Status changes and continue-write go to the fragment, and an exceeded quota opens the paywall in
 * the child fragment manager.
 */
package com.obnevio.verse.editor.fragment.ai

import com.obnevio.verse.editor.ce.beans.AiInsertContent
import com.obnevio.verse.editor.fragment.ai.view.AiComposerCallback
import com.obnevio.verse.main.ai.paywall.AiPaywallLauncher
import com.obnevio.verse.main.ai.AiEntryHelper

class AiAssistantCallback(private val fragment: AiAssistantFragment): AiComposerCallback {

    override fun onWriteResult(content: String) {
        // The content is handed on together with the trimmed prompt text, and the event is
        // tracked, before dismiss() tears down the fragment.
        fragment.viewModel.notifyInsertAiContentToCe(AiInsertContent(content, fragment.binding?.inputView?.text?.trim().toString()))
        AiEntryHelper.trackEvent("result_panel", "insert")
        fragment.dismiss()
    }

    override fun onStatusChange(status: String, msg: String?) {
        fragment.onGenerateStatusChanged(status)
    }

    override fun onQuotaExceeded() {
        AiPaywallLauncher.showLimitCountPaywall(fragment.childFragmentManager)
    }

    override fun onContinueWrite() {
        fragment.onGenerateStart()
    }

    override fun onRequestRejected() {
        fragment.dismiss()
    }
}
