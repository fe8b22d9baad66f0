/*
 * Offers the quota upsell dialog through the shared MessageManager from a plain home activity.
 * addNotes puts the given count of active notes in the notes provider. With ten notes the dialog
 * starts as UpsellDialogActivity, and pressing its negative button stores the card as dismissed.
 * With nine notes nothing is offered.
 */
package com.evernote.messages

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.evernote.client.Account
import com.evernote.publicinterface.NotesContract
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.ViewMatchers.withId

/** The quota upsell dialog: offered to an unpaid user with ten notes or more, until "Not now". */
@RunWith(AndroidHost::class)
class QuotaUpsellTest {
    private val messages = MessageManager.getInstance()
    /**
     * Assigned in signIn before each test.
     */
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
    }

    /**
     * Inserts count active notes, guids note-0 onward, all in notebook "b1".
     */
    private fun addNotes(count: Int) {
        val resolver = ApplicationProvider.getApplicationContext<Context>().contentResolver
        repeat(count) {
            resolver.insert(NotesContract.Notes.CONTENT_URI, ContentValues().apply {
                put("guid", "note-$it"); put("title", "Note $it"); put("notebook_guid", "b1"); put("content_length", 0); put("content_hash", ""); put("created", 0L); put("updated", 0L)
                put("is_active", 1); put("usn", 0); put("cached", 0); put("dirty", 0)
            })
        }
    }

    @Test
    fun notNowOnTheQuotaUpsellDismissesItForGood() {
        // Ten notes is the lowest count at which the offer is made.
        addNotes(10)
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()

        // Showing the dialog starts an activity, which is read from the application's shadow
        // below.
        assertTrue(messages.showDialog(home, account, Card.CardType.QUOTA_UPSELL, DialogProducer.DialogTrigger.MAIN_ACTIVITY))
        val started = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(UpsellDialogActivity::class.java.name, started.component!!.className)

        // The dialog activity is built from the very intent that was started.
        val dialog = Robolectric.buildActivity(UpsellDialogActivity::class.java, started).setup().get()
        assertEquals(dialog.getString(R.string.quota_upsell_dialog_title), dialog.findViewById<TextView>(androidx.room.R.id.title).text.toString())
        // The negative button is the dialog's "Not now".
        onView(withId(R.id.negative_button)).perform(click())

        assertEquals(Card.CardState.DISMISSED, messages.getCardState(Card.CardType.QUOTA_UPSELL))
        // Once dismissed, the same request returns false.
        assertFalse(messages.showDialog(home, account, Card.CardType.QUOTA_UPSELL, DialogProducer.DialogTrigger.MAIN_ACTIVITY))
    }

    @Test
    fun withFewerThanTenNotesNoQuotaUpsellIsOffered() {
        // Nine notes is one below the threshold.
        addNotes(9)
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()

        assertFalse(messages.showDialog(home, account, Card.CardType.QUOTA_UPSELL, DialogProducer.DialogTrigger.MAIN_ACTIVITY))
        // No activity was started at all.
        assertNull(shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity)
    }
}
