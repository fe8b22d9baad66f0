/*
 * Sends the install referrer broadcast to ReferralTrackingReceiver and reads back what
 * ReferralParams stores, once with an account signed in and once without. The referrer goes in
 * URL-encoded. The stored form is decoded, starts with a question mark and leaves out gclid.
 * Without an account, the decoded referrer is also rebroadcast under another action.
 */
package com.evernote.util

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import account.ReferralParams
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Play hands the install referrer to the app's ReferralTrackingReceiver; the campaign it names is kept for the tracker. */
@RunWith(AndroidHost::class)
class ReferralTrackingReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    private fun signIn() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    /** The Play Store's broadcast, its referrer URL-encoded as Play sends it. */
    private fun install(referrer: String) {
        // setClassName makes the broadcast explicit, so it reaches this receiver directly.
        app.sendBroadcast(
            Intent("com.android.vending.INSTALL_REFERRER")
                .setClassName(app, ReferralTrackingReceiver::class.java.name)
                .putExtra("referrer", referrer)
        )
        // Receivers run on the main looper, so idling delivers the broadcast before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theCampaignOfTheReferrerIsStoredForTheTracker() {
        signIn()

        // Decoded, this reads utm_source=newsletter&utm_campaign=spring&gclid=abc. The stored
        // value keeps the two utm_ pairs and drops gclid.
        install("utm_source%3Dnewsletter%26utm_campaign%3Dspring%26gclid%3Dabc")

        assertEquals("?utm_source=newsletter&utm_campaign=spring", ReferralParams.getReferrer(app))
    }

    @Test
    fun withNobodySignedInTheReferrerIsStoredAndPassedToTheSignInScreens() {
        // There is no signIn here, so no account is active.
        install("utm_source%3Dnewsletter%26utm_medium%3Demail")

        assertEquals("?utm_source=newsletter&utm_medium=email", ReferralParams.getReferrer(app))
        // single fails unless exactly one broadcast with this action was sent.
        val passed = shadowOf(app).broadcastIntents.single { it.action == "com.obnevio.action.INSTALL_REFERRER" }
        // The passed referrer is the decoded query without the leading question mark.
        assertEquals("utm_source=newsletter&utm_medium=email", passed.getStringExtra("referrer"))
    }
}
