package com.obnevio.task.mine

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.prefs.Preferences
import com.obnevio.login.AppGlobals
import com.obnevio.task.mine.about.ProfileAboutActivity
import com.obnevio.task.mine.setting.DarkModelActivity
import com.obnevio.task.mine.setting.ProfileSettingsActivity
import com.obnevio.task.mine.setting.SettingsActivity
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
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
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun signIn() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        account.user.setEmailAddress("reader@example.com")
        accounts.addAndActivate(account)
    }

    @After
    fun endProcess() {
        screens.reversed().forEach { it.pause().stop().destroy() }
        org.koin.core.context.stopKoin()
    }

    private fun <T : android.app.Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { screens.add(it) }.setup().get()

    @Test
    fun profileSettingRowOpensSettingsWhereThePersonalPlusChoiceIsKept() {
        val profile = open(MineActivity::class.java)
        profile.findViewById<View>(R.id.profile_setting).performClick()
        val started = shadowOf(profile).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, started.component?.className)

        val box = open(SettingsActivity::class.java, started).findViewById<CheckBox>(R.id.personal_plus_setting)
        assertFalse(box.isChecked)
        box.performClick()
        assertTrue(PreferenceManager.getDefaultSharedPreferences(profile).getBoolean("key_personal_plus_setting", false))
        assertTrue(open(SettingsActivity::class.java).findViewById<CheckBox>(R.id.personal_plus_setting).isChecked)
    }

    @Test
    fun choosingDarkAndApplyingStoresItAndRestartsTheApp() {
        val settings = open(ProfileSettingsActivity::class.java)
        settings.findViewById<View>(R.id.task_profile_dark).performClick()
        val dark = open(DarkModelActivity::class.java, shadowOf(settings).nextStartedActivity)

        dark.findViewById<View>(R.id.rb_dark_model).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(Preferences.useDarkThemePref.getValue())
        assertFalse(Preferences.useFollowSystemPref.getValue())
        val launcher = dark.packageManager.getLaunchIntentForPackage(dark.packageName)!!.component
        assertEquals(launcher, shadowOf(dark).nextStartedActivity.component)
    }

    @Test
    fun aboutRowOpensAboutWhoseLogConsentNamesTheAccount() {
        val profile = open(MineActivity::class.java)
        profile.findViewById<View>(R.id.profile_about).performClick()
        val about = open(ProfileAboutActivity::class.java, shadowOf(profile).nextStartedActivity)

        about.findViewById<View>(R.id.task_profile_privacy).performClick()
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertTrue(message, message.contains("reader@example.com"))
    }
}
