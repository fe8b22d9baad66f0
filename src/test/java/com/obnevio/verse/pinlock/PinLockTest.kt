package com.obnevio.verse.pinlock

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.evernote.ui.pinlock.PinLockActivity
import com.evernote.ui.pinlock.PinLockHelper
import com.obnevio.login.AppGlobals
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.ViewMatchers.withId

/** The PIN lock: the user sets a PIN in the security settings; later the lock opens only for that PIN. */
@RunWith(AndroidHost::class)
class PinLockTest {
    private val digits = listOf(R.id.num_zero, R.id.num_one, R.id.num_two, R.id.num_three, R.id.num_four,
        R.id.num_five, R.id.num_six, R.id.num_seven, R.id.num_eight, R.id.num_nine)

    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<PinLockActivity>>()

    /** The screens close with the process (a screen left open would be recreated by a later test's theme change). */
    @After
    fun endProcess() {
        screens.forEach { it.pause().stop().destroy() }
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

    /**
     * Taps the digits on the pad. Robolectric's Activity.getCurrentFocus answers from a field of its own, not from
     * the window as Android does; each tap is given the window's focus (the box the code moved it to).
     */
    private fun type(activity: PinLockActivity, pin: String) {
        pin.forEach {
            shadowOf(activity).setCurrentFocus(activity.window.currentFocus)
            onView(withId(digits[it - '0'])).perform(click())
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Sets the PIN as the security settings do (MODE 2: enter, then confirm), then lets the lock's timeout pass. */
    private fun setPin(pin: String) {
        val setup = Robolectric.buildActivity(PinLockActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PinLockActivity::class.java).putExtra("MODE", 2)).setup()
        type(setup.get(), pin)
        type(setup.get(), pin)
        assertTrue(setup.get().isFinishing)
        setup.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The lock as the app shows it when it comes back (PinLockActivity.launch: no MODE, verify). */
    private fun showLock() = Robolectric.buildActivity(PinLockActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PinLockActivity::class.java)).setup().also { screens += it }.get()

    @Test
    fun aWrongPinKeepsTheLockAndSaysSo() {
        setPin("1234")
        val lock = showLock()
        // the failure is said for two seconds, and Espresso's tap returns once the screen has settled
        val said = mutableListOf<String>()
        lock.findViewById<android.view.View>(R.id.pin_layout_inner_root_view).findViewById<TextView>(R.id.headerText)
            .doAfterTextChanged { said += it.toString() }

        type(lock, "4321")

        assertFalse(lock.isFinishing)
        assertTrue(lock.getString(R.string.pinlock_failed) in said)
        assertTrue(PinLockHelper.isEnabled("test"))
    }

    @Test
    fun theRightPinUnlocks() {
        setPin("1234")
        val lock = showLock()

        type(lock, "1234")

        assertTrue(lock.isFinishing)
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(lock).resultCode)
    }
}
