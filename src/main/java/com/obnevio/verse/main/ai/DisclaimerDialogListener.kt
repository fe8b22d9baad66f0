/*
 * Handles the disclaimer PopupDialog's callbacks. Event codes 1 to 3 are tracked under the
 * ai_apply_success category, onStart opens the AI terms page, and onStop saves the current user's
 * agreement before running the callback that leads on to the phone check.
 */
package com.obnevio.verse.main.ai

import androidx.fragment.app.FragmentActivity
import app.rpc.SessionListener

class DisclaimerDialogListener(private val activity: FragmentActivity, private val callback: (() -> Unit)?) :
    SessionListener {
    override fun onEvent(type: Int, vararg args: Any?) {
        when (type) {
            1 -> {
                AiEntryHelper.trackEvent("ai_apply_success", "apply_success_show")
            }

            2 -> {
                // At least two args are required even though only the first, the agree flag, is
                // read, so a single-arg event goes untracked.
                if (args.size > 1) {
                    val clickAgree = args[0]
                    if (clickAgree is Boolean && clickAgree) {
                        AiEntryHelper.trackEvent("ai_apply_success", "statement_click")
                    }
                }
            }

            3 -> {
                AiEntryHelper.trackEvent("ai_apply_success", "use_ai_click")
            }
        }
    }

    /**
     * Agreement is saved before the callback, so isDisclaimerAgreed already returns true for
     * anything that callback runs.
     */
    override fun onStop() {
        AiEntryHelper.setDisclaimerAgreed(true)
        callback?.invoke()
    }

    override fun onStart() {
        AiEntryHelper.openUrl(activity, "https://www.notes-legal.example/legal/tos/ai/")
    }

    override fun onError() {}
}
