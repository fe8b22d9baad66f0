/*
 * Starts a carrier sign-in attempt from onCreate, but only once privacy is agreed; after that, a
 * retry enters through checkCellularAndLogin(true). Each attempt shows the loading dialog and
 * starts a fresh CloseDialogTimer, and asks the carrier SDK for a token. The SDK's answer goes to
 * onCarrierToken, which runs the verifier on its own thread and returns to the UI thread to read
 * its authToken. The companion click handlers take the activity as an argument and reach its
 * private navigation methods. onDestroy cancels the held timer.
 */
package com.obnevio.cmicsso

import android.os.Bundle
import com.cmic.sso.sdk.auth.AuthnHelper
import com.cmic.sso.sdk.auth.TokenListener
import com.evernote.client.AuthSession
import com.evernote.ui.landing.LandingActivityV7
import com.obnevio.privacy.PrivacyUtils
import org.json.JSONObject

/**
 * The landing screen for users on a known mobile carrier: it asks the carrier's one-click sign-in
 * for a token, exchanges it through [CmicSsoVerifier] and signs in with the auth token it yields.
 * Any failure leaves the usual landing pages in place.
 */
class QuickLoginActivity : LandingActivityV7() {
    private val verifier = CmicSsoVerifier()
    private var closeDialogTimer: CloseDialogTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (PrivacyUtils.isPrivacyAgreed()) {
            checkCellularAndLogin(false)
        }
    }

    override fun onDestroy() {
        closeDialogTimer?.cancel()
        closeDialogTimer = null
        super.onDestroy()
    }

    fun checkCellularAndLogin(retry: Boolean) {
        // With retry false, the attempt goes ahead whatever the debouncer answers, so the first
        // attempt from onCreate is never dropped.
        if (ClickDebouncer.isDoubleClick() && retry) {
            return
        }
        CmicSsoTracker.reportShow("show_fast_login_page")
        betterShowDialog(DIALOG_LOADING)
        // The earlier timer is cancelled before a new one is stored, so onDestroy always holds the
        // latest timer to cancel.
        closeDialogTimer?.cancel()
        closeDialogTimer = CloseDialogTimer(this).also { it.start() }
        AuthnHelper.getInstance(this).loginAuth(APP_ID, APP_KEY, TokenListener { _, result ->
            onCarrierToken(result)
        })
    }

    private fun onCarrierToken(result: JSONObject?) {
        val token = result?.optString("token").orEmpty()
        // A null result, any other result code, or an empty token only removes the dialog, and the
        // landing pages stay as they are.
        if (result?.optString("resultCode") != RESULT_SUCCESS || token.isEmpty()) {
            runOnUiThread { betterRemoveDialog(DIALOG_LOADING) }
            return
        }
        // verify runs on a new thread, and authToken is read only after verify has returned.
        Thread {
            verifier.verify(token)
            runOnUiThread {
                betterRemoveDialog(DIALOG_LOADING)
                // An empty authToken after verification signs nobody in; the dialog has already
                // been removed.
                if (verifier.authToken.isNotEmpty()) {
                    loginInProgress = true
                    val signIn = AuthSession.AccountSyncResult()
                    signIn.cmicAuthToken = verifier.authToken
                    onAuthResult(signIn)
                }
            }
        }.start()
    }

    private fun showAccountLogin() {
        goToLoginPage()
    }

    private fun showLandingPages() {
        resetToFirstPage()
    }

    private fun showPrivacy() {
        applyPrivacyMask(this)
    }

    companion object {
        private const val DIALOG_LOADING = 0x33f
        private const val RESULT_SUCCESS = "103000"
        private const val APP_ID = ""
        private const val APP_KEY = ""

        fun onAccountButtonClick(activity: QuickLoginActivity) {
            CmicSsoTracker.reportClick("other_account_login")
            activity.showAccountLogin()
        }

        fun onSecondaryButtonClick(activity: QuickLoginActivity) {
            CmicSsoTracker.reportClick("other_login_ways")
            activity.showLandingPages()
        }

        fun onPrivacyClick(activity: QuickLoginActivity) {
            activity.showPrivacy()
        }
    }
}
