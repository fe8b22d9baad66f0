package com.evernote.ui

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.evernote.client.Account
import com.evernote.ui.phone.PhoneNoteActivityResolver
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A search result that another app opens in the app shows the note it names. */
@RunWith(AndroidHost::class)
class GoogleSearchResultRedirectActivityTest {
    private lateinit var account: Account

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Before
    fun signIn() {
        val accounts = AppGlobals.accountManager
        account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    @Test
    fun opensTheNoteOfASearchResultThatCarriesNoQuery() {
        val result = Intent("com.evernote.intent.action.VIEW", Uri.parse("note-guid-1"))
            .setClass(ApplicationProvider.getApplicationContext(), GoogleSearchResultRedirectActivity::class.java)
        val activity = Robolectric.buildActivity(GoogleSearchResultRedirectActivity::class.java, result).create().get()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PhoneNoteActivityResolver.getNoteActivityClass().name, opened.component!!.className)
        assertEquals("note-guid-1", opened.getStringExtra("guid"))
        assertFalse(opened.hasExtra("EXTRA_KEY"))
        assertTrue(activity.isFinishing)
    }
}
