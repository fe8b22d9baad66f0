package com.obnevio.verse

import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.ViewMatchers.withId
import android.app.Activity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import account.PrefsStore
import com.evernote.android.arch.appstart.ProcessName
import com.evernote.android.arch.appstart.theming.ThemeChangeBroadcastReceiver
import com.evernote.ui.landing.LandingActivityV7
import com.obnevio.cmicsso.QuickLoginActivity
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.splash.SplashActivity
import com.obnevio.verse.startup.WelComeActivity
import com.obnevio.verse.startup.utils.StartUpPageList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The start as the user meets it: the welcome pages and privacy terms on the first run, then the notes. */
@RunWith(AndroidHost::class)
class StartTest {
    @get:Rule
    val welcome = createAndroidComposeRule<WelComeActivity>()

    /** Each test is one run of the app: the process ends with it, and Koin with the process. */
    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    private fun nextScreen(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /** An activity that finishes itself is destroyed, as Android does, so that no later theme change recreates it. */
    private fun splashLeadsTo(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        return nextScreen(splash.get()).also { splash.pause().stop().destroy() }
    }

    /** Swipes through the welcome pages and taps the last page's button. */
    private fun startFromTheLastPage(): WelComeActivity {
        val activity = welcome.activity
        repeat(StartUpPageList.pages.size) {
            welcome.onRoot().performTouchInput { swipeLeft() }
            welcome.waitForIdle()
        }
        welcome.onNodeWithText(activity.getString(R.string.start_using_for_freeLatest)).performClick()
        welcome.waitForIdle()
        return activity
    }

    /** Finishes the welcome pages and answers the privacy dialog. */
    private fun finishWelcome(answer: Int): WelComeActivity {
        val activity = startFromTheLastPage()
        onView(withId(answer)).inRoot(isDialog()).perform(click())
        return activity
    }

    @Test
    fun firstStartShowsTheWelcomePagesAndAgreeingOpensTheNotesFromThenOn() {
        assertEquals(WelComeActivity::class.java.name, splashLeadsTo())

        val activity = finishWelcome(R.id.privacy_dialog_agree)

        assertEquals(MainActivity::class.java.name, nextScreen(activity))
        assertTrue(activity.isFinishing)
        assertTrue(PrefsStore.getFlag(activity, "key_verse_startup_completed"))
        assertEquals(MainActivity::class.java.name, splashLeadsTo())
    }

    @Test
    fun termsAgreedEarlierLetTheLastWelcomePageOpenTheNotesFromThenOn() {
        PrefsStore.setFlag(welcome.activity, "sp_privacy_policy_is_agree")

        val activity = startFromTheLastPage()

        assertEquals(MainActivity::class.java.name, nextScreen(activity))
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, splashLeadsTo())
    }

    /** The main process's start hands on to the receivers waiting for it: the theme change receiver listens. */
    @Test
    fun theMainProcessStartRunsItsStartReceivers() {
        assertEquals(ProcessName.MAIN, ProcessName.currentProcess)
        assertTrue(shadowOf(welcome.activity.application).registeredReceivers.any {
            it.broadcastReceiver is ThemeChangeBroadcastReceiver
        })
    }

    @Test
    fun decliningTheTermsClosesTheWelcomeAndShowsItAgainNextStart() {
        val activity = finishWelcome(R.id.privacy_dialog_refuse)

        assertTrue(activity.isFinishing)
        assertFalse(PrefsStore.getFlag(activity, "key_verse_startup_completed"))
        assertEquals(WelComeActivity::class.java.name, splashLeadsTo())
    }

    @Test
    fun theNotesAskForSignInWhenNobodyIsSignedIn() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()

        val login = nextScreen(main)
        assertTrue(login, login == LandingActivityV7::class.java.name || login == QuickLoginActivity::class.java.name)
        assertTrue(main.isFinishing)
        controller.pause().stop().destroy()
    }
}
