/*
 * Clickable text span that, when tapped, opens the AI terms of service page through AiEntryHelper
 * in the given activity.
 */
package com.obnevio.verse.settings.view.activity

import android.text.style.ClickableSpan
import android.view.View
import com.obnevio.verse.main.ai.AiEntryHelper

internal class TermsClickableSpan(private val activity: AccountActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        AiEntryHelper.openUrl(activity, "https://www.notes.example/legal/tos/ai/")
    }
}
