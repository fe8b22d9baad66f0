/*
 * Checks the focus settings screen for a signed-in user. Each test builds the screen with
 * Robolectric, taps a row to open a TomatoPickerDialog, and drains the main looper before it looks
 * the dialog up by its class's simple name. Before each test an account is made and activated, and
 * after each the Koin context is stopped, so every test starts from the same state.
 */
package com.obnevio.task.tomato

import android.os.Looper
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.obnevio.task.tomato.bean.TomatoConfig
import com.obnevio.task.tomato.dialog.TomatoPickerDialog
import com.obnevio.login.AppGlobals
import com.obnevio.task.tomato.store.TomatoConfigStore
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The focus settings that the tomato tab's settings button opens, for a signed-in user. */
@RunWith(AndroidHost::class)
class TomatoSettingActivityTest {
    @Before
    fun signIn() {
        // An active account must exist before the screen is built, because the screen reads the
        // signed-in user as it starts.
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    @After
    fun endProcess() {
        // Stopping the global Koin context lets the next test's Application start it afresh.
        org.koin.core.context.stopKoin()
    }

    @Test
    fun theFocusLengthPickerClosesWhenTheScreenIsRecreated() {
        val screen = Robolectric.buildActivity(TomatoSettingActivity::class.java).setup()
        onView(withId(R.id.cl_tomato_time)).perform(click())
        // A shown DialogFragment is added by a fragment transaction that runs later, so the lookup
        // below only finds it after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(screen.get().supportFragmentManager.findFragmentByTag(TomatoPickerDialog::class.java.simpleName))

        // After recreate, screen.get() returns the new activity, so the lookup below searches the
        // recreated screen's fragment manager.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(screen.get().supportFragmentManager.findFragmentByTag(TomatoPickerDialog::class.java.simpleName))
        screen.pause().stop().destroy()
    }

    /** The daily goal's picker opens on "no goal" when no goal is set, and confirming it keeps none. */
    @Test
    fun confirmingNoDailyGoalClosesThePickerAndKeepsNoGoal() {
        // The config is saved before the screen is built, so the screen reads a goal of 0 when it
        // is created.
        TomatoConfigStore.save(TomatoConfig(dailyFocusCount = 0))
        val screen = Robolectric.buildActivity(TomatoSettingActivity::class.java).setup()
        onView(withId(R.id.cl_target)).perform(click())
        // The confirm button is in the dialog's window, not the activity's, so Espresso has to
        // search the dialog root.
        onView(withId(R.id.confirm)).inRoot(isDialog()).perform(click())
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(screen.get().supportFragmentManager.findFragmentByTag(TomatoPickerDialog::class.java.simpleName))
        // Reading back through TomatoManager checks the value the app loads, not just the stored
        // one.
        assertEquals(0, TomatoManager.loadConfig().dailyFocusCount)
        assertEquals(android.view.View.VISIBLE, screen.get().findViewById<android.view.View>(R.id.tv_no_goal).visibility)
        screen.pause().stop().destroy()
    }
}
