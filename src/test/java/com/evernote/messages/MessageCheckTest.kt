package com.evernote.messages

import android.app.Activity
import android.os.Looper
import com.evernote.PreferenceUtil
import com.evernote.client.Account
import com.evernote.help.TutorialCards
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/** The message check the note list runs on refresh: the producers update their messages' states from the service. */
@RunWith(AndroidHost::class)
class MessageCheckTest {
    private val messages = MessageManager.getInstance()
    private val reminder = Card.CardType.SUBSCRIPTION_REMINDER_DIALOG
    private val trigger = DialogProducer.DialogTrigger.MAIN_ACTIVITY
    private lateinit var account: Account
    private var refreshed = 0
    private val notesList = object : MessageManager.MessageListener {
        override val listMessageType = MessageManager.Screen.ALL_NOTES
        override fun refreshCardViews() { refreshed++ }
    }

    /** The service's record of the promotions shown: the monthly Plus offer was seen once. */
    private val asked = AtomicInteger()
    private val service = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/third/marketing/promotions/status") { exchange ->
            asked.incrementAndGet()
            val body = """{"promotions":[{"promotionId":"selected_plus_mo","shownCount":1,"timeLastShown":1000}]}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @Before
    fun signIn() {
        val accounts = AppGlobals.accountManager
        account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://127.0.0.1:${service.address.port}")
        account.user.setServiceLevel(billing2.ServiceLevel.BASIC)
        accounts.addAndActivate(account)
        messages.setActiveCardHolder(notesList, true)
    }

    @After
    fun endProcess() {
        service.stop(0)
        messages.setActiveCardHolder(notesList, false)
        org.koin.core.context.stopKoin()
    }

    /** The check's updates run off the main thread; the screens are refreshed once they are done. */
    private fun waitForTheScreensToRefresh() {
        val until = System.currentTimeMillis() + 20000
        while (refreshed == 0 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(1, refreshed)
    }

    @Test
    fun theCheckFetchesThePlanSeenAndTheReminderDialogBecomesDue() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        try {
            assertFalse(messages.showPendingDialog(screen.get(), account, reminder, trigger))

            messages.checkMessages()
            waitForTheScreensToRefresh()

            assertEquals("selected_plus_mo", PreferenceUtil.getString("latest_selected_promotion_id", ""))
            assertTrue(messages.showPendingDialog(screen.get(), account, reminder, trigger))
            assertEquals(SubscriptionReminderDialogActivity::class.java.name,
                shadowOf(screen.get()).nextStartedActivity.component!!.className)
        } finally {
            screen.destroy()
        }
    }

    /** The web clipper's education card stays due until a page was clipped; the next check then blocks it. */
    @Test
    fun afterAClipTheCheckBlocksTheClipperCard() {
        val card = Card.CardId.WEB_CLIPPER_EDUCATION
        messages.checkMessages()
        waitForTheScreensToRefresh()
        assertEquals(Card.CardState.NOT_SHOWN, messages.getCardState(card))

        TutorialCards.updateFeatureUsed(AppGlobals.appContext, TutorialCards.TutorialFeature.WEB_CLIPPER, true)
        refreshed = 0
        messages.checkMessages()
        waitForTheScreensToRefresh()
        assertEquals(Card.CardState.BLOCKED, messages.getCardState(card))
    }

    /** At boot only the producers that ask to be updated in the background run: the reminder's is not one. */
    @Test
    fun atBootTheReminderDoesNotAskTheService() {
        messages.onBootCompleted()
        waitForTheScreensToRefresh()

        assertEquals(0, asked.get())
    }
}
