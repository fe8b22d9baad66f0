/*
 * Decides whether the overall rating card may be enabled for a signed-in account. longTimeUser
 * sets up the conditions described in its doc: eleven active notes, a login 31 days ago and three
 * activity starts. Each test starts with no group override and a refreshed registry. One test sets
 * the "B_on" group first, while the other leaves the group unset.
 */
package com.evernote.client.gtm.tests

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.evernote.client.Account
import com.evernote.client.splittest.GtmTestRegistry
import com.evernote.messages.Card
import com.evernote.messages.MessageManager
import com.evernote.publicinterface.NotesContract
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The app-rater experiment: who is asked to rate the app, and when. */
@RunWith(AndroidHost::class)
class AppRaterExperimentTest {
    /**
     * The application context is used for the notes provider and for the rater check itself.
     */
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var account: Account

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Before
    fun signIn() {
        val accounts = AppGlobals.accountManager
        account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
        // The override is cleared before the refresh, so no test starts in a group left over from
        // an earlier run.
        AppRaterTest().clearGroupOverride()
        GtmTestRegistry.refresh()
    }

    /** A user of the last month with eleven notes who opened the app three times this week. */
    private fun longTimeUser() {
        // Eleven rows with guids note-0 to note-10, all active and in notebook "b1".
        repeat(11) {
            app.contentResolver.insert(NotesContract.Notes.CONTENT_URI, ContentValues().apply {
                put("guid", "note-$it"); put("title", ""); put("notebook_guid", "b1"); put("content_length", 0); put("content_hash", ""); put("created", 0L); put("updated", 0L)
                put("is_active", 1); put("usn", 0); put("cached", 0); put("dirty", 0)
            })
        }
        // 31 days back is 31 × 24 × 60 × 60 × 1000 = 2,678,400,000 ms before now.
        account.info().setLoginDate(System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000)
        // Each activity is set up and then stopped; these are the three app opens the helper's doc
        // describes.
        repeat(3) { Robolectric.buildActivity(Activity::class.java).setup().stop() }
    }

    @Test
    fun aLongTimeUserInTheEligibleGroupIsAskedOnceForThisVersion() {
        // The group override is set before the user's history is built.
        AppRaterTest().setGroupOverride("B_on")
        longTimeUser()

        assertTrue(AppRaterTest.shouldEnableAppRaterMessage(app, account, Card.CardId.RATE_OVERALL))

        // Recording the card as shown just now makes the same check return false at once.
        MessageManager.getInstance().setLastShownTime(Card.CardId.RATE_OVERALL, System.currentTimeMillis())
        assertFalse(AppRaterTest.shouldEnableAppRaterMessage(app, account, Card.CardId.RATE_OVERALL))
    }

    @Test
    fun outsideTheEligibleGroupNobodyIsAsked() {
        // Same history but no group override, so the check must be false.
        longTimeUser()

        assertFalse(AppRaterTest.shouldEnableAppRaterMessage(app, account, Card.CardId.RATE_OVERALL))
    }
}
