/*
 * Works against the shared MessageManager singleton for a signed-in account. The first test builds
 * the note list's sharing card, clicks its "Not now" button and checks the stored state. The other
 * two post a notification, then send MessageReceiver a dismiss broadcast. They check which
 * notifications remain and the stored card state.
 */
package com.evernote.messages

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.evernote.client.Account
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The in-app message cards and notifications: shown, dismissed by the user, and their state kept. */
@RunWith(AndroidHost::class)
class MessageCardsTest {
    /**
     * One manager instance is shared by all tests, so card states are read back through it.
     */
    private val messages = MessageManager.getInstance()
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var account: Account
    /**
     * Listens for the all-notes screen; its refresh is a no-op since no test here counts
     * refreshes.
     */
    private val notesList = object : MessageManager.MessageListener {
        override val listMessageType = MessageManager.Screen.ALL_NOTES
        override fun refreshCardViews() {}
    }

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
    }

    /** As the note list asks for its sharing card; "Not now" dismisses it for good. */
    @Test
    fun notNowOnTheSharingCardStoresItDismissedAndTheListShowsItNoMore() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The sharing card must be created for this account; !! fails the test if it is null.
        val card = messages.createCard(activity, account, notesList, Card.Type.SHARE_NOTEBOOK)!!
        // The container the manager hands the list is the same view just created.
        assertSame(card, messages.getCardContainer(activity, account, notesList))
        assertEquals(activity.getString(R.string.puck_share_notebook), (card.getChildAt(0) as TextView).text.toString())

        // The buttons sit in the card's last child; the one labeled "Not now" is found by its text
        // and clicked.
        val buttons = card.getChildAt(card.childCount - 1) as android.view.ViewGroup
        (0 until buttons.childCount).map { buttons.getChildAt(it) as Button }
            .first { it.text == activity.getString(R.string.card_not_now) }.performClick()

        assertEquals(Card.CardState.DISMISSED, messages.getCardState(Card.CardId.NB_SHARING_CARD))
        // Once dismissed, asking for the same card type gives null.
        assertNull(messages.createCard(activity, account, notesList, Card.Type.SHARE_NOTEBOOK))
    }

    /**
     * Sends an explicit broadcast with a dismiss URI to MessageReceiver, then idles the main
     * looper so the receiver has run before assertions.
     */
    private fun dismissBroadcast(data: String) {
        app.sendBroadcast(Intent("com.obnevio.action.NOTIFICATION_ACTION", Uri.parse(data)).setClass(app, MessageReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A posted notification swiped away: its delete broadcast reaches MessageReceiver. */
    @Test
    fun swipingAwayAMessageNotificationTakesItDownAndStoresItDismissed() {
        val welcome = Card.NotificationCard.WELCOME_CAMERA
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        messages.showNotification(account, welcome)
        assertNotNull(notifications.getNotification(welcome.getNotificationId()))
        assertEquals(Card.CardState.SHOWN, messages.getCardState(welcome))

        // The data is "dismiss:" followed by the notification's id.
        dismissBroadcast("dismiss:" + welcome.getNotificationId())

        assertNull(notifications.getNotification(welcome.getNotificationId()))
        assertEquals(Card.CardState.DISMISSED, messages.getCardState(welcome))
    }

    /** A dismissal whose notification id can't be read takes down every message notification. */
    @Test
    fun aDismissalWithAnUnreadableIdTakesDownAllMessageNotifications() {
        val welcome = Card.NotificationCard.WELCOME_CAMERA
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        messages.showNotification(account, welcome)

        // "unknown" is not a number, so no single notification can be chosen.
        dismissBroadcast("dismiss:unknown")

        // Every notification is gone, and the welcome card is still stored as dismissed.
        assertEquals(0, notifications.allNotifications.size)
        assertEquals(Card.CardState.DISMISSED, messages.getCardState(welcome))
    }
}
