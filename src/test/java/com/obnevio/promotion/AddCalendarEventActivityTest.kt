/*
 * Signs in an account before each test, then drives the calendar-offer activity from settings
 * written as fetched config files. When the top bar lacks dialog_info, the screen finishes at
 * once. When it has one, the dialog's positive button inserts the offer's events into the calendar
 * provider, either directly when calendar permissions are held or after the permission request is
 * answered. A fake calendars cursor supplies one calendar, and the titles of inserted events are
 * read back from the shadow content resolver.
 */
package com.obnevio.promotion

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.CalendarContract
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.ViewMatchers.withText
import com.evernote.config.AppPreferenceStore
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
import org.robolectric.fakes.BaseCursor
import java.io.File

/** The calendar offer as the home top bar's settings describe it to a signed-in user: its dialog, and the offer's events
 *  put into the device's calendar. */
@RunWith(AndroidHost::class)
class AddCalendarEventActivityTest {
    /**
     * The account must be active before any settings are saved, because settings() writes under
     * the account storage's base path.
     */
    @Before
    fun signIn() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
    }

    @After
    fun end() {
        org.koin.core.context.stopKoin()
    }

    /** Saves [json] as a fetched settings file is, and waits until the top bar's setting reads [topBar]. */
    private fun settings(name: String, json: String, topBar: String) {
        val folder = File(AppGlobals.accountManager.storage.basePath + "config_file/").apply { mkdirs() }
        File(folder, name).writeText(json)
        // After load(), the loop polls homepage_topbar every 20 ms for at most ten seconds until
        // it equals topBar. On timeout it returns silently, and the later asserts fail instead.
        AppPreferenceStore.getInstance().load()
        val deadline = System.currentTimeMillis() + 10_000
        while (AppPreferenceStore.getInstance().getString("homepage_topbar", "") != topBar && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
    }

    /** A top bar with the offer's dialog, an offer of one event, and a device with one calendar. */
    private fun offer() {
        // The outer JSON holds each setting as an escaped JSON string, and topBar is the unescaped
        // form expected back for homepage_topbar. The offer holds one event, "Sale starts",
        // running from 1000 to 2000.
        settings("calendar_offer.json", """{"homepage_topbar": "{\"dialog_info\": {\"title\": \"Sale\", \"pos_btn\": \"Remind me\", \"neg_btn\": \"No\"}}",
            "add_calendar_event": "{\"calendar\": [{\"title\": \"Sale starts\", \"start_time\": 1000, \"end_time\": 2000}]}"}""",
            """{"dialog_info": {"title": "Sale", "pos_btn": "Remind me", "neg_btn": "No"}}""")
        // The cursor reports a first row and returns 1 for every long column, so a calendars query
        // sees one calendar with id 1; close does nothing.
        shadowOf(AppGlobals.application.contentResolver).setCursor(CalendarContract.Calendars.CONTENT_URI, object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getLong(columnIndex: Int) = 1L
            override fun close() {}
        })
    }

    /**
     * Collects the titles of every insert into the events URI, in insert order; inserts into other
     * URIs are dropped.
     */
    private fun addedEvents() = shadowOf(AppGlobals.application.contentResolver).insertStatements
        .filter { it.uri == CalendarContract.Events.CONTENT_URI }.map { it.contentValues.getAsString(CalendarContract.Events.TITLE) }

    @Test
    fun aTopBarWithoutADialogClosesTheScreen() {
        // A top bar that only sets its icon link, saved as a fetched settings file is.
        settings("homepage_topbar.json", """{"homepage_topbar": "{\"url\": \"https://app.notes.example/offer\"}"}""",
            """{"url": "https://app.notes.example/offer"}""")

        val screen = Robolectric.buildActivity(AddCalendarEventActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().isFinishing)
    }

    @Test
    fun confirmingWithTheCalendarPermissionAddsTheEventsAndClosesTheScreen() {
        offer()
        // The permissions are granted before the screen starts, so confirming is expected to
        // insert without any request.
        shadowOf(AppGlobals.application).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        val screen = Robolectric.buildActivity(AddCalendarEventActivity::class.java).setup()

        onView(withText("Remind me")).inRoot(isDialog()).perform(click())

        assertEquals(listOf("Sale starts"), addedEvents())
        assertTrue(screen.get().isFinishing)
    }

    @Test
    fun confirmingWithoutTheCalendarPermissionAsksForItAndAddsTheEventsOnceGranted() {
        offer()
        val screen = Robolectric.buildActivity(AddCalendarEventActivity::class.java).setup()

        onView(withText("Remind me")).inRoot(isDialog()).perform(click())
        shadowOf(Looper.getMainLooper()).idle()
        // The screen must ask for WRITE_CALENDAR first and stay open while it waits for the
        // answer.
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(screen.get()).lastRequestedPermission.requestedPermissions[0])
        assertFalse("the screen waits for the answer", screen.get().isFinishing)

        // The user allows it; Android hands the answer to the screen.
        shadowOf(AppGlobals.application).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        // The test calls the result callback itself, with code 42 and both results granted. It
        // grants the permissions in the shadow first, so a recheck by the screen sees them too.
        screen.get().onRequestPermissionsResult(42, arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))

        assertEquals(listOf("Sale starts"), addedEvents())
        assertTrue(screen.get().isFinishing)
    }
}
