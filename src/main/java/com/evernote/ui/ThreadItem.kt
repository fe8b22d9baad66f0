package com.evernote.ui

import android.webkit.WebView
import com.google.android.gms.auth.api.Auth

/**
 * Client of the connected-services page: its Google link starts Google sign-in (answered in the
 * fragment's onActivityResult under 500); other links load in place.
 */
class ThreadItem(private val fragment: ConnectedAccountsPreferenceFragment) : WebClientBase() {

    @Suppress("OverridingDeprecatedMember")
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        val client = fragment.getGoogleApiClient()
        if (url != null && client != null && url.contains("google", ignoreCase = true)) {
            fragment.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(client), 500)
            return true
        }
        return false
    }
}
