/*
 * Starts FirstReminderBannerActivity for a signed-in account and drives its two buttons with
 * Espresso. Setting a reminder starts DateTimePickerActivity for a result. The test answers with a
 * date and expects the banner to finish with that date. Turning it down must finish with a
 * cancelled result.
 */
package com.evernote.ui.widget

import android.app.Activity
import android.content.Intent
import com.evernote.ui.datetimepicker.DateTimePickerActivity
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

/** The first-reminder banner: the user sets a reminder date or turns the banner down. */
@RunWith(AndroidHost::class)
class FirstReminderBannerTest {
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
    fun theDatePickedOnTheBannerIsItsResult() {
        val banner = Robolectric.buildActivity(FirstReminderBannerActivity::class.java).setup().get()

        onView(withId(R.id.reminder_banner_set)).perform(click())
        // Holds the intent of the picker start so the same request can be answered below.
        val picker = shadowOf(banner).nextStartedActivityForResult
        assertEquals(DateTimePickerActivity::class.java.name, picker.intent.component!!.className)
        // receiveResult delivers the answer to the banner as if the picker had returned. The date
        // is a millisecond value under EXTRA_RESULT_DATE.
        shadowOf(banner).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("EXTRA_RESULT_DATE", 1_700_000_000_000L))

        assertTrue(banner.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(banner).resultCode)
        // The banner passes the date on under its own key, EXTRA_NEW_REMINDER_DATE. The default of
        // 0 would show as a mismatch if the extra were missing.
        assertEquals(1_700_000_000_000L, shadowOf(banner).resultIntent.getLongExtra("EXTRA_NEW_REMINDER_DATE", 0))
    }

    @Test
    fun notNowEndsTheBannerWithNoReminder() {
        val banner = Robolectric.buildActivity(FirstReminderBannerActivity::class.java).setup().get()

        onView(withId(R.id.reminder_banner_not_now)).perform(click())

        assertTrue(banner.isFinishing)
        // RESULT_CANCELED is also the value when no result was set, so this passes whether or not
        // the button sets one explicitly.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(banner).resultCode)
    }
}
