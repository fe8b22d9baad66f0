/*
 * A clickable span on the terms phrases; a tap forwards to the dialog's presenter and does nothing
 * when the presenter is null.
 */
package com.obnevio.verse.main.ai.view

import android.text.style.ClickableSpan
import android.view.View

class PrivacyLinkSpan(private val owner: AiStartGuideDialog) : ClickableSpan() {
    override fun onClick(view: View) {
        owner.presenter?.onTermsClick()
    }
}
