package com.evernote.util

import com.evernote.client.Account

/** Which features an account may use. */
object FeatureChecker {
    enum class Feature { WORKSPACES }

    /** Workspaces are open to every signed-in account. */
    @JvmStatic
    fun isEnabled(feature: Feature, account: Account?): Boolean = when (feature) {
        Feature.WORKSPACES -> account?.isLoggedIn() == true
    }
}
