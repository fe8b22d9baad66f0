/*
 * Signs in account 7 before each test, then runs VersePaywallManager.checkResourceSizeReachedLimit
 * on a file one byte over PlanLimit.BASIC.resourceSize and on one exactly at it. Each file is
 * sized with RandomAccessFile.setLength, and the suspend check runs under runBlocking on the test
 * thread. The over-limit file must start VersePaywallDialogActivity with paywall type 3, and that
 * dialog's OK button must finish it. The at-limit file must start nothing. The
 * ClosingParcelFileDescriptor shadow is installed for every test in the class.
 */
package com.obnevio.verse.membership

import android.net.Uri
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.assertion.ViewAssertions.matches
import androidx.test.espresso.matcher.ViewMatchers.isDisplayed
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.obnevio.login.AppGlobals
import com.obnevio.membership.paywall.PlanLimit
import com.obnevio.membership.paywall.VersePaywallDialogActivity
import com.obnevio.membership.paywall.VersePaywallManager
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.ClosingParcelFileDescriptor
import com.obnevio.verse.R
import com.obnevio.verse.settings.view.activity.AccountActivity
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.Config
import java.io.File
import java.io.RandomAccessFile

/** An unpaid (BASIC) account attaching a file: the editor's size check opens the paywall for a file over the plan's limit. */
@RunWith(AndroidHost::class)
@Config(shadows = [ClosingParcelFileDescriptor::class])
class AttachmentLimitTest {
    @After
    fun endProcess() {
        // Koin keeps one global context per process; stopping it after each test lets the next
        // test's app start it again.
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

    /** Attaches a file of the given size as the editor does (AttachmentPaywallCoroutine); true when the upload is stopped. */
    private fun attach(activity: AccountActivity, size: Long): Boolean {
        // Intents started earlier are dropped, so nextStartedActivity only sees what this check
        // starts.
        shadowOf(activity).clearNextStartedActivities()
        // Each call reuses the same cache file, and setLength below resizes it either way.
        val file = File(activity.cacheDir, "report.pdf")
        // setLength gives the file its size without writing content, so even a large limit costs
        // no writing; use closes the file.
        RandomAccessFile(file, "rw").use { it.setLength(size) }
        // runBlocking waits for the suspend check and returns its Boolean.
        return runBlocking { VersePaywallManager.checkResourceSizeReachedLimit(activity, Uri.fromFile(file)) }
    }

    @Test
    fun aFileOverTheBasicLimitOpensThePaywallAndIsNotUploaded() {
        val activity = Robolectric.buildActivity(AccountActivity::class.java).setup().get()

        // Together with the at-limit test below, this pins the boundary: for a limit of N bytes, a
        // file of N + 1 is stopped and a file of N is not.
        assertTrue(attach(activity, PlanLimit.BASIC.resourceSize + 1))

        val paywall = shadowOf(activity).nextStartedActivity
        assertEquals(VersePaywallDialogActivity::class.java.name, paywall.component?.className)
        // -1 is the default, so a missing extra also fails this check.
        assertEquals(3, paywall.getIntExtra("extra_verse_paywall_type", -1))

        // The paywall says why, and its button closes it.
        val dialog = Robolectric.buildActivity(VersePaywallDialogActivity::class.java, paywall).setup().get()
        onView(withId(R.id.title_view)).check(matches(isDisplayed()))
        onView(withId(R.id.ok_button)).perform(click())
        // The dialog is finishing once the button's click has run.
        assertTrue(dialog.isFinishing)
    }

    @Test
    fun aFileAtTheBasicLimitIsUploadedWithoutThePaywall() {
        val activity = Robolectric.buildActivity(AccountActivity::class.java).setup().get()

        assertFalse(attach(activity, PlanLimit.BASIC.resourceSize))

        // null means the check started no activity at all, so no paywall was shown.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
