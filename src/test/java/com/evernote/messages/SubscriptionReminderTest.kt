/*
 * Checks the reminder notification's producer against when the reminder dialog was last shown. A
 * dialog shown 25 hours ago lets it show, while one shown 2 hours ago does not. When posted, the
 * notification opens the payment screen with an offer code. signIn also stores the plan id the
 * user picked.
 */
package com.evernote.messages

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.evernote.PreferenceUtil
import com.evernote.client.Account
import com.evernote.payment.NewPaymentActivity
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The subscription reminder notification that follows the reminder dialog a day later. */
@RunWith(AndroidHost::class)
class SubscriptionReminderTest {
    /**
     * The shared manager holds card states and posts notifications.
     */
    private val messages = MessageManager.getInstance()
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val reminder = Card.NotificationCard.SUBSCRIPTION_REMINDER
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
        // The picked plan id is stored before each test.
        PreferenceUtil.putString("latest_selected_promotion_id", "selected_plus_mo")
    }

    /**
     * Marks the dialog shown at now minus hours; 25 hours is 90,000,000 ms back.
     */
    private fun dialogShownHoursAgo(hours: Long) =
        messages.setCardState(Card.CardType.SUBSCRIPTION_REMINDER_DIALOG, Card.CardState.SHOWN, 1,
            System.currentTimeMillis() - hours * 60 * 60 * 1000)

    @Test
    fun aDayAfterTheDialogTheNotificationOffersThePlanThatWasPicked() {
        dialogShownHoursAgo(25)
        // At 25 hours the producer wants to show the notification.
        assertTrue(reminder.getNotificationProducer().wantToShow(app, account, reminder))

        messages.showNotification(account, reminder)

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(reminder.getNotificationId())
        assertEquals(app.getString(R.string.subscription_reminder_notification_title), shadowOf(posted).contentTitle)
        // The content intent's saved intent names the screen the tap opens.
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(NewPaymentActivity::class.java.name, opens.component!!.className)
        // The offer code passed to the payment screen.
        assertEquals("ctxt_cartabandon_notification_plus", opens.getStringExtra("paymentOfferCode"))
    }

    @Test
    fun withinADayOfTheDialogNoNotificationIsWanted() {
        dialogShownHoursAgo(2)

        // At 2 hours, well within a day, the producer declines.
        assertFalse(reminder.getNotificationProducer().wantToShow(app, account, reminder))
    }
}
