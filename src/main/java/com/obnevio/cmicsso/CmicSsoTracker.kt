/*
 * Sends analytics events under one category for the account sign-in page, each with the caller's
 * label and an event type of click or show.
 */
package com.obnevio.cmicsso

import com.evernote.client.tracker.EvernoteTracker

object CmicSsoTracker {
    fun reportClick(label: String) {
        val params = mapOf("page" to "account_signin", "event_type" to "click")
        EvernoteTracker.trackEventWithParams("CM_Fast_login", label, "", params)
    }

    fun reportShow(label: String) {
        val params = mapOf("page" to "account_signin", "event_type" to "show")
        EvernoteTracker.trackEventWithParams("CM_Fast_login", label, "", params)
    }
}
