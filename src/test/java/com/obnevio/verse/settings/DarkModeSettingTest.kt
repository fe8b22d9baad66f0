/*
 * Tests the theme screens under Robolectric, with an account written straight into the account
 * manager. pick taps a theme by its label and triggers the toolbar's done action. answer taps a
 * dialog button and runs the main looper. The tests then read the stored theme preferences and the
 * next started activity. The profile screen test instead taps a radio button and checks the same
 * preferences.
 */
package com.obnevio.verse.settings

import android.os.Looper
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.ViewMatchers.withText
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.ViewMatchers.withId
import app.prefs.Preferences
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.settings.view.activity.DarkModeSettingActivity
import com.obnevio.verse.splash.SplashActivity
import org.junit.After
import org.junit.Before
import com.obnevio.login.AppGlobals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatDelegate
import com.obnevio.verse.mine.setting.DarkModelActivity

/** The dark mode screen: the user picks a theme and confirms; it is stored and the app restarts. */
@RunWith(AndroidHost::class)
class DarkModeSettingTest {
    @After
    fun endProcess() {
        // The night mode outlives the test like any static; a new process starts without one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        // Stops Koin's global context so the next test can start a new one.
        org.koin.core.context.stopKoin()
    }

    /** Settings are behind sign-in: a signed-in account, as the sign-in screens leave it. */
    @Before
    fun signIn() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    private fun pick(activity: DarkModeSettingActivity, name: Int) {
        onView(withText(name)).perform(click())
        // Performs the menu item straight on the toolbar's menu, with no flags, instead of tapping
        // a view.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done, 0)
    }

    private fun answer(button: Int) {
        onView(withId(button)).inRoot(isDialog()).perform(click())
        // Idling the main looper runs what the dialog's answer posted before the test checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun choosingDarkAndConfirmingStoresItAndRestartsTheApp() {
        val activity = Robolectric.buildActivity(DarkModeSettingActivity::class.java).setup().get()

        pick(activity, R.string.account_dark_mode_night)
        // button1 is the dialog's positive button.
        answer(android.R.id.button1)

        assertTrue(Preferences.useDarkThemePref.getValue())
        // Choosing dark also turns following the system off.
        assertFalse(Preferences.useFollowSystemPref.getValue())
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun cancellingKeepsTheThemeAsItWas() {
        val activity = Robolectric.buildActivity(DarkModeSettingActivity::class.java).setup().get()

        pick(activity, R.string.account_dark_mode_night)
        // button2 is the dialog's negative button.
        answer(android.R.id.button2)

        assertFalse(Preferences.useDarkThemePref.getValue())
        // No activity was started, so the app did not restart.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun pickingDarkOnTheProfileDarkModeScreenStoresIt() {
        // use closes the controller when the block ends, before the preferences are read.
        Robolectric.buildActivity(DarkModelActivity::class.java).setup().use {
            onView(withId(R.id.rb_dark_model)).perform(click())
        }

        assertTrue(Preferences.useDarkThemePref.getValue())
        assertFalse(Preferences.useFollowSystemPref.getValue())
    }
}
