package com.evernote.task.paywall

import android.widget.TextView
import com.evernote.Pref
import com.evernote.payment.NewPaymentActivity
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.ViewMatchers.withId

/** The task paywall dialog: an unpaid user over the task limit is offered the upgrade. */
@RunWith(AndroidHost::class)
class TaskPaywallDialogTest {
    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Before
    fun signIn() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    @Test
    fun anUnpaidUserOverTheTaskLimitIsOfferedTheUpgradePage() {
        Pref.TASK_PAYWALL.setValue("""{"taskPro": 500}""")
        val intent = TaskSubscriptionReminderDialogActivity.createIntent(AppGlobals.appContext, 1)
        val dialog = Robolectric.buildActivity(TaskSubscriptionReminderDialogActivity::class.java, intent).setup().get()

        assertEquals(dialog.getString(R.string.task_upgrade_to_pro_title), dialog.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(dialog.getString(R.string.task_upgrade_to_pro_message, 500L), dialog.findViewById<TextView>(R.id.message).text.toString())
        onView(withId(R.id.positive_button)).perform(click())

        val purchase = shadowOf(dialog).nextStartedActivity
        assertEquals(NewPaymentActivity::class.java.name, purchase.component!!.className)
        assertEquals("task_app_tasks", purchase.getStringExtra("paymentOfferCode"))
        assertTrue(dialog.isFinishing)
    }

    @Test
    fun theUpgradeButtonOpensThePaymentScreenWithoutACrash() {
        val intent = TaskSubscriptionReminderDialogActivity.createIntent(AppGlobals.appContext, 1)
        val dialog = Robolectric.buildActivity(TaskSubscriptionReminderDialogActivity::class.java, intent).setup().get()
        onView(withId(R.id.positive_button)).perform(click())

        val payment = Robolectric.buildActivity(NewPaymentActivity::class.java, shadowOf(dialog).nextStartedActivity).setup().get()

        assertEquals(payment.getString(R.string.yx_confirm_payment), payment.findViewById<TextView>(R.id.payment_button).text.toString())
    }
}
