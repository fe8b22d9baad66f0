/*
 * Wraps an optional PrivacyDialogCallback, opening the terms page and logging analytics before
 * forwarding each call to the wrapped callback. With no wrapped callback, the extra work still
 * runs and onActionConfirm returns false.
 */
package com.obnevio.verse.main.ai.view

import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.main.ai.AiEntryHelper

class TrackingPrivacyCallback(
    private val callback: PrivacyDialogCallback?,
    private val activity: MainActivity,
) : PrivacyDialogCallback {
    override fun onTermsClick() {
        AiEntryHelper.openUrl(activity, "https://www.notesapp.example/legal/tos/ai/")
        callback?.onTermsClick()
    }

    override fun onTrack(
        eventType: Int,
        vararg trackValue: Any,
    ) {
        when (eventType) {
            1 -> {
                AiEntryHelper.trackEvent("ai_apply_success", "apply_success_show")
            }
            2 -> {
                // Event 2 logs only when at least two values are passed and the first is Boolean
                // true. For example, (true, x) logs, but (true) alone does not.
                if (trackValue.size > 1 && trackValue[0] is Boolean && trackValue[0] as Boolean) {
                    AiEntryHelper.trackEvent("ai_apply_success", "statement_click")
                }
            }
            3 -> {
                AiEntryHelper.trackEvent("ai_apply_success", "use_ai_click")
            }
        }
        // Every event type, including unknown ones, is forwarded with its original values.
        callback?.onTrack(eventType, *trackValue)
    }

    override fun onCheckChanged(checked: Boolean) {
        callback?.onCheckChanged(checked)
    }

    override suspend fun onActionConfirm(): Boolean = callback?.onActionConfirm() ?: false
}
