/*
 * Drives NotebookPublishedActivity under Robolectric for a signed-in account whose database
 * already holds notebook b1, marked published with a description. The @Before signs in and writes
 * that row. openLoaded starts the activity for b1 and pumps the main looper until the description
 * field fills. Each test then checks the field, the latest dialog and whether the screen finishes,
 * and Koin is stopped after every test.
 */
package com.evernote.ui.notebook

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/** The published notebook's settings: the screen shows the description the device holds and checks a new one. */
@RunWith(AndroidHost::class)
class NotebookPublishedTest {

    @After
    fun endProcess() {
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
        // the notebook as the sync leaves it
        val db = account.databaseHelper().writableDatabase
        // The published flag is 1 and the description is the exact text that
        // showsTheDescriptionThisDeviceHolds expects back.
        db.execSQL("INSERT INTO notebooks (guid, name, published, published_description, dirty, usn, offline)" +
            " VALUES ('b1', 'Recipes', 1, 'Team recipes', 0, 0, 0)")
    }

    private fun openLoaded(): Pair<NotebookPublishedActivity, EditText> {
        val intent = Intent(AppGlobals.appContext, NotebookPublishedActivity::class.java)
            .putExtra("EXTRA_NOTEBOOK_GUID", "b1").putExtra("EXTRA_NOTEBOOK_NAME", "Recipes")
        val activity = Robolectric.buildActivity(NotebookPublishedActivity::class.java, intent).setup().get()
        val description = activity.findViewById<EditText>(R.id.description)
        // Loading is asynchronous, so the loop idles the main looper and sleeps 25 ms between
        // checks. It tries 400 times, about ten seconds of sleep, before failing.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            // A non-empty field is the only sign that loading finished, so a notebook with an
            // empty description would end in the AssertionError.
            if (description.text.isNotEmpty()) return activity to description
            Thread.sleep(25)
        }
        throw AssertionError("the description never showed")
    }

    @Test
    fun showsTheDescriptionThisDeviceHolds() {
        val (_, description) = openLoaded()

        assertEquals("Team recipes", description.text.toString())
        // The most recent dialog the activity showed must be dismissed once the description is in
        // place.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun anEmptyOrTooLongDescriptionIsNotPublished() {
        val (activity, description) = openLoaded()

        // There are two rejected inputs. One is whitespace only. The other is 201 characters,
        // which the test expects to exceed the allowed length.
        for (text in listOf("  ", "x".repeat(201))) {
            description.setText(text)
            // Calls the menu handler directly with a fake item carrying R.id.save, instead of
            // inflating and tapping the options menu.
            activity.onOptionsItemSelected(RoboMenuItem(R.id.save))
            shadowOf(Looper.getMainLooper()).idle()

            // A rejected description leaves the activity open and no dialog showing. Each pass
            // checks this after the looper has run the save.
            assertFalse(activity.isFinishing)
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
    }
}
