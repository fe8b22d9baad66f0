/*
 * Signs in a local account before each test. The test then starts LibraryActivity with an intent
 * carrying only its class, and checks that the file list is displayed. Koin's global context is
 * stopped after each test.
 */
package com.obnevio.verse.library

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.assertion.ViewAssertions.matches
import androidx.test.espresso.matcher.ViewMatchers.isDisplayed
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.obnevio.library.LibraryActivity
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The Library screen of a signed-in user, opened as the home header's Library button opens it. */
@RunWith(AndroidHost::class)
class LibraryTest {
    @After
    fun endProcess() {
        // Koin keeps one global context per process, so it is stopped here for the next test to
        // start it again.
        org.koin.core.context.stopKoin()
    }

    @Before
    fun signIn() {
        val accounts = AppGlobals.accountManager
        // Account id 7, activated with a username, token and bootstrap URL set before the screen
        // reads it.
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    @Test
    fun theLibraryButtonOpensTheLibraryWithItsFileList() {
        // The header's button starts the screen with no extras (HomeHeaderView).
        val library = Intent().setClass(ApplicationProvider.getApplicationContext(), LibraryActivity::class.java)
        // setup() takes the activity through create, start and resume, so its views exist for the
        // check below.
        Robolectric.buildActivity(LibraryActivity::class.java, library).setup()

        onView(withId(R.id.library_file_list)).check(matches(isDisplayed()))
    }
}
