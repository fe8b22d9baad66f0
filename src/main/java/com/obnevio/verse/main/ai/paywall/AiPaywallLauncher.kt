/*
 * Opens the AI usage-limit paywall dialog at most once per FragmentManager. It looks up an
 * existing dialog by a fixed tag and returns early if one is found. Otherwise it fills the
 * dialog's arguments with texts from the app context and shows the dialog under that same tag.
 */
package com.obnevio.verse.main.ai.paywall

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.main.ai.paywall.dialog.AILimitCountPaywallDialog
import logging.Logger

object AiPaywallLauncher {

    /**
     * AI 次数超限时弹出付费提示框 [AILimitCountPaywallDialog]
     */
    fun showLimitCountPaywall(manager: FragmentManager) {
        val applicationContext = AppGlobals.appContext
        val dialogStyle = AILimitCountPaywallDialog.STYLE_NORMAL
        val title: String? = null
        val content = applicationContext.getString(R.string.dialog_ai_counter_paywall_text)
        val yesText = applicationContext.getString(R.string.dialog_ai_counter_paywall_btn)
        // The dialog hides any view whose text is null or empty, so the null title and the empty
        // no-button text leave only the content and the yes button visible.
        val noText: String? = null

        val tag = "AILimitCountPaywallDialog"
        val target = manager.findFragmentByTag(tag)
        if (target != null) {
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, "EVER_AI: AILimitCountPaywallDialog already exists!", null)
            }
            return
        }
        AILimitCountPaywallDialog().apply {
            arguments = Bundle().apply {
                putString(AILimitCountPaywallDialog.BUNDLE_TITLE_TEXT, title)
                putString(AILimitCountPaywallDialog.BUNDLE_CONTENT_TEXT, content)
                putString(AILimitCountPaywallDialog.BUNDLE_YES_TEXT, yesText ?: "")
                putString(AILimitCountPaywallDialog.BUNDLE_NO_TEXT, noText ?: "")
            }
        }.apply {
            // Both callbacks are empty, so either button only dismisses the dialog.
            setYesCallback { }
            setNoCallback { }
        }.show(manager, tag)
    }
}
