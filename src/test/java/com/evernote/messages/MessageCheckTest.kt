/*
 * Runs the message check against servers started for each test, with account 7 signed in to them.
 * The note-list listener is the active card holder, and it counts refreshes so a test can wait for
 * a check to finish. A helper reports the monthly Plus offer as shown through the service. The
 * tests then check what a normal check and a boot-time check store.
 */
package com.evernote.messages

import android.app.Activity
import android.os.Looper
import com.evernote.PreferenceUtil
import com.evernote.client.Account
import com.evernote.help.TutorialCards
import com.evernote.model.promotion.PromotionDetails
import com.evernote.promotions.PromotionsHelper
import com.evernote.promotions.PromotionsHelper.PromotionsShownListener
import com.obnevio.login.AppGlobals
import com.obnevio.servers.Servers
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The message check the note list runs on refresh: the producers update their messages' states from the service. */
@RunWith(AndroidHost::class)
class MessageCheckTest {
    private val messages = MessageManager.getInstance()
    private val reminder = Card.CardType.SUBSCRIPTION_REMINDER_DIALOG
    private val trigger = DialogProducer.DialogTrigger.MAIN_ACTIVITY
    private lateinit var account: Account
    /**
     * Counts refreshCardViews calls; the wait helper passes only when it reaches exactly 1.
     */
    private var refreshed = 0
    private val notesList = object : MessageManager.MessageListener {
        override val listMessageType = MessageManager.Screen.ALL_NOTES
        override fun refreshCardViews() { refreshed++ }
    }

    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: Servers

    @Before
    fun signIn() {
        servers = Servers.start(folder.root)
        // The token string is mapped to user 7, the same id the account is created with below.
        servers.tokens.use { it.users["token"] = 7 }
        val accounts = AppGlobals.accountManager
        account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("https://${Servers.SERVICE_HOST}")
        // The account is set to the BASIC service level.
        account.user.setServiceLevel(billing2.ServiceLevel.BASIC)
        accounts.addAndActivate(account)
        // Registered as the active card holder here and removed in endProcess.
        messages.setActiveCardHolder(notesList, true)
    }

    @After
    fun endProcess() {
        // Servers stop first, then the holder is removed, then Koin is stopped.
        servers.stop()
        messages.setActiveCardHolder(notesList, false)
        org.koin.core.context.stopKoin()
    }

    /** The monthly Plus offer is shown to the user once: the app tells the service, which keeps the record. */
    private fun showThePlusOffer() {
        // Waits up to 10 s for the success callback; the error callback does nothing, so an error
        // fails by timeout.
        val told = CountDownLatch(1)
        PromotionsHelper.reportPromotionsShown(account, listOf("selected_plus_mo"), object : PromotionsShownListener {
            override fun onPromotionsShown(shown: List<PromotionDetails>) = told.countDown()
            override fun onErrorReported() = Unit
        })
        assertTrue(told.await(10, TimeUnit.SECONDS))
    }

    /** The check's updates run off the main thread; the screens are refreshed once they are done. */
    private fun waitForTheScreensToRefresh() {
        // Idles the main looper every 10 ms for up to 20 s until the first refresh arrives.
        val until = System.currentTimeMillis() + 20000
        while (refreshed == 0 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(1, refreshed)
    }

    @Test
    fun theCheckFetchesThePlanSeenAndTheReminderDialogBecomesDue() {
        showThePlusOffer()
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        try {
            // Before any check, the reminder dialog is not due.
            assertFalse(messages.showPendingDialog(screen.get(), account, reminder, trigger))

            messages.checkMessages()
            waitForTheScreensToRefresh()

            // The check stored the plan the user saw, as reported by the service.
            assertEquals("selected_plus_mo", PreferenceUtil.getString("latest_selected_promotion_id", ""))
            assertTrue(messages.showPendingDialog(screen.get(), account, reminder, trigger))
            // The dialog is an activity started from the screen.
            assertEquals(SubscriptionReminderDialogActivity::class.java.name,
                shadowOf(screen.get()).nextStartedActivity.component!!.className)
        } finally {
            // The screen is destroyed even when an assertion fails.
            screen.destroy()
        }
    }

    /** The web clipper's education card stays due until a page was clipped; the next check then blocks it. */
    @Test
    fun afterAClipTheCheckBlocksTheClipperCard() {
        val card = Card.CardId.WEB_CLIPPER_EDUCATION
        messages.checkMessages()
        waitForTheScreensToRefresh()
        // Before any clip the card is NOT_SHOWN.
        assertEquals(Card.CardState.NOT_SHOWN, messages.getCardState(card))

        TutorialCards.updateFeatureUsed(AppGlobals.appContext, TutorialCards.TutorialFeature.WEB_CLIPPER, true)
        // The counter is reset so the wait sees only the second check's refresh.
        refreshed = 0
        messages.checkMessages()
        waitForTheScreensToRefresh()
        assertEquals(Card.CardState.BLOCKED, messages.getCardState(card))
    }

    /** At boot only the producers that ask to be updated in the background run: the reminder's is not one. */
    @Test
    fun atBootTheReminderDoesNotAskTheService() {
        showThePlusOffer()
        messages.onBootCompleted()
        waitForTheScreensToRefresh()

        // The preference still reads the default passed in, so the reminder's producer did not
        // fetch the plan at boot.
        assertEquals("", PreferenceUtil.getString("latest_selected_promotion_id", ""))
    }
}
