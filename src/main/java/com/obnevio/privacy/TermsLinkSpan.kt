/*
 * Clickable span that opens the terms of service. With no network, it shows the bundled copy in
 * PrivacyActivity (type 0) when no one is logged in or the account prefers local legal text.
 * Otherwise it opens the terms URL for linkKey through ACTION_VIEW.
 */
package com.obnevio.privacy

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import account.LoginUtils
import com.evernote.constants.EvernoteUrls
import com.obnevio.login.AppGlobals

class TermsLinkSpan(private val view: PrivacyDialog, private val linkKey: String) :
        ClickableSpan() {

    override fun onClick(widget: View) {
        if (LoginUtils.isNetworkUnavailable(AppGlobals.application)) {
            if (!AppGlobals.accountManager.isLoggedIn()) {
                PrivacyActivity.Launcher.start(0, view.context)
                return
            }
            // Always true here, since the logged-out case has already returned.
            if (AppGlobals.accountManager.isLoggedIn()) {
                val account = AppGlobals.accountManager.getAccount()
                if (account.getInfo().isLocalLegalTextPreferred()) {
                    PrivacyActivity.Launcher.start(0, view.context)
                    return
                }
            }
        }
        val uri = Uri.parse(EvernoteUrls.getTermsOfServiceUrl(linkKey))
        view.context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
