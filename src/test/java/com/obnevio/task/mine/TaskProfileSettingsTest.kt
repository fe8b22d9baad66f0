/*
 * Signs in an account with an email before each test, then opens screens through one helper that
 * records their controllers. Views are tapped with Espresso rooted at the right screen's decor
 * view, because several activities are alive at once. The tests follow the router from the profile
 * screen to settings, dark mode and about. They check the stored personal-plus flag, the
 * dark-theme preferences and the relaunch, and that the log-consent dialog names the email.
 * Teardown destroys the recorded screens newest first, then stops Koin.
 */
package com.obnevio.task.mine

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.RootMatchers.withDecorView
import androidx.test.espresso.matcher.ViewMatchers.withId
import androidx.test.espresso.matcher.RootMatchers.isDialog
import app.prefs.Preferences
import com.obnevio.login.AppGlobals
import com.obnevio.task.mine.about.ProfileAboutActivity
import com.obnevio.task.mine.setting.DarkModelActivity
import com.obnevio.task.mine.setting.ProfileSettingsActivity
import com.obnevio.task.mine.setting.SettingsActivity
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.hamcrest.Matchers.sameInstance
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The task profile's settings screens: reached through its router, their choices are stored. */
@RunWith(AndroidHost::class)
class TaskProfileSettingsTest {
    /**
     * Holds every screen opened through open(), so teardown can destroy each one.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun signIn() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        // The about test expects this address to appear inside the consent message.
        account.user.setEmailAddress("reader@example.com")
        accounts.addAndActivate(account)
    }

    @After
    fun endProcess() {
        // reversed() destroys the newest screen first, so a screen started from another one goes
        // down before the screen that started it.
        screens.reversed().forEach { it.pause().stop().destroy() }
        org.koin.core.context.stopKoin()
    }

    /**
     * Passing in the intent that another screen started opens the next screen with exactly what
     * the router sent.
     */
    private fun <T : android.app.Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { screens.add(it) }.setup().get()

    /** Taps a view of [screen] as the user does (several screens stay open here). */
    private fun tap(screen: android.app.Activity, id: Int) =
        onView(withId(id)).inRoot(withDecorView(sameInstance(screen.window.decorView))).perform(click())

    @Test
    fun profileSettingRowOpensSettingsWhereThePersonalPlusChoiceIsKept() {
        val profile = open(MineActivity::class.java)
        tap(profile, R.id.profile_setting)
        val started = shadowOf(profile).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, started.component?.className)

        val settings = open(SettingsActivity::class.java, started)
        assertFalse(settings.findViewById<CheckBox>(R.id.personal_plus_setting).isChecked)
        tap(settings, R.id.personal_plus_setting)
        // The tap must write key_personal_plus_setting to the default shared preferences, and a
        // freshly opened settings screen must read it back as checked.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(profile).getBoolean("key_personal_plus_setting", false))
        assertTrue(open(SettingsActivity::class.java).findViewById<CheckBox>(R.id.personal_plus_setting).isChecked)
    }

    @Test
    fun choosingDarkAndApplyingStoresItAndRestartsTheApp() {
        val settings = open(ProfileSettingsActivity::class.java)
        tap(settings, R.id.task_profile_dark)
        val dark = open(DarkModelActivity::class.java, shadowOf(settings).nextStartedActivity)

        tap(dark, R.id.rb_dark_model)
        // button1 is the positive button of the confirming dialog that the dark choice raises.
        onView(withId(android.R.id.button1)).inRoot(isDialog()).perform(click())
        shadowOf(Looper.getMainLooper()).idle()

        // Choosing dark must turn dark theme on and following the system off, and the app must
        // then start its launcher activity again.
        assertTrue(Preferences.useDarkThemePref.getValue())
        assertFalse(Preferences.useFollowSystemPref.getValue())
        val launcher = dark.packageManager.getLaunchIntentForPackage(dark.packageName)!!.component
        assertEquals(launcher, shadowOf(dark).nextStartedActivity.component)
    }

    @Test
    fun aboutRowOpensAboutWhoseLogConsentNamesTheAccount() {
        val profile = open(MineActivity::class.java)
        tap(profile, R.id.profile_about)
        val about = open(ProfileAboutActivity::class.java, shadowOf(profile).nextStartedActivity)

        tap(about, R.id.task_profile_privacy)
        // The about screen's privacy row shows a dialog, and its standard message view must
        // contain the signed-in email.
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertTrue(message, message.contains("reader@example.com"))
    }
}
