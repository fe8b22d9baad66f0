package com.evernote.ui

import android.os.Environment
import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.pressKey
import androidx.test.espresso.action.ViewActions.typeText
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment

/** Setting a password: one shorter than the minimum is refused with a toast that names the minimum length. */
@RunWith(AndroidHost::class)
// A phone in China, as the app's users have: the screen then offers no Google Smart Lock, which needs Play services.
@Config(qualifiers = "zh-rCN")
class UserSetupPasswordTest {
    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun aTooShortPasswordIsRefusedWithTheMinimumLength() {
        // A phone's storage is mounted (the host says removed, and the screen would cover itself with that notice).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Someone signed in, whose account knows its stores (without them the sync tells that the sign-in expired).
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        account.user.setAcctInfoNoteStoreUrl("http://localhost:1/notestore")
        account.user.setAcctInfoUserStoreUrl("http://localhost:1/user")
        accounts.addAndActivate(account)
        Robolectric.buildActivity(UserSetupActivity::class.java).setup()
        onView(withId(R.id.password)).perform(typeText("abc"))
        onView(withId(R.id.verify_password)).perform(typeText("abc"), pressKey(KeyEvent.KEYCODE_ENTER))
        shadowOf(Looper.getMainLooper()).idle()
        val toasts = shadowOf(AppGlobals.appContext as android.app.Application).shownToasts
        assertEquals(listOf("Passwords must be at least 6 characters long."), toasts.map { it.view!!.findViewById<TextView>(R.id.tv_toast).text.toString() })
    }
}
