/*
 * Checks the about screen under Robolectric. Before each test, an account for user 7 is written
 * straight into the account manager and made active. The test then builds the about activity,
 * reads its version row, taps the privacy entry and inspects the intent the screen started. After
 * each test the Koin context is stopped, so the next test can start its own.
 */
package com.obnevio.verse.settings

import android.widget.TextView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.evernote.ui.WebActivity
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.settings.view.activity.AboutVerseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The about screen: it names the installed version and its privacy entry opens the policy page. */
@RunWith(AndroidHost::class)
class AboutVerseTest {
    @After
    fun endProcess() {
        // Koin keeps one global context; if it were not stopped here, the next test's start of
        // Koin would find one already running.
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
    fun showsTheVersionAndThePrivacyEntryOpensThePolicyPage() {
        val activity = Robolectric.buildActivity(AboutVerseActivity::class.java).setup().get()

        // The manifest's versionName is 1.0, and this build is the public channel: no suffix.
        assertEquals(
            activity.getString(R.string.verse_version_name, "1.0"),
            activity.findViewById<TextView>(R.id.version_name).text.toString()
        )

        onView(withId(R.id.privacy_policy)).perform(click())

        // Takes the intent the activity started; it is null if the tap started nothing, and the
        // next line then fails.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, next.component?.className)
        assertTrue(next.data.toString(), next.data.toString().endsWith("/legal-privacy/verse/"))
        assertEquals(activity.getString(R.string.privacy_policy), next.getStringExtra("title_extra"))
    }
}
