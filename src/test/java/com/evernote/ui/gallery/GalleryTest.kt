/*
 * Seeds four resources for note n1 and writes picture bytes for three of them, then opens
 * GalleryActivity on that note and checks its pages and its details dialog. The open helper polls
 * the main looper until the position label has text, and awaitDetails polls until a new
 * AlertDialog that is not a progress dialog is the latest one; both bound their wait by a count of
 * rounds. Only r1 and r2 are images with files present: r3 is a PDF and r4 has no file, so the
 * pager is expected to hold two pages.
 */
package com.evernote.ui.gallery

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.evernote.client.Account
import com.evernote.publicinterface.NotesContract
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/** The gallery of a note kept on the device: its pictures, one a page, read from the note's resource files. */
@RunWith(AndroidHost::class)
class GalleryTest {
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
        // the note's resources as the sync leaves them: two pictures, a PDF, and a picture not downloaded
        val db = account.databaseHelper().writableDatabase
        // r1 has a filename and a zero timestamp, so its details are expected to name the file and
        // report the date as unknown.
        db.execSQL("INSERT INTO resources (guid, note_guid, hash, mime, filename, timestamp, has_recognition) VALUES ('r1', 'n1', 'h1', 'image/png', 'beach.png', 0, 0)")
        // r2 has no filename, so its details are expected to fall back to the hash h2.
        db.execSQL("INSERT INTO resources (guid, note_guid, hash, mime, filename, timestamp, has_recognition) VALUES ('r2', 'n1', 'h2', 'image/jpeg', NULL, 1700000000000, 0)")
        db.execSQL("INSERT INTO resources (guid, note_guid, hash, mime, filename, timestamp, has_recognition) VALUES ('r3', 'n1', 'h3', 'application/pdf', 'a.pdf', 0, 0)")
        db.execSQL("INSERT INTO resources (guid, note_guid, hash, mime, filename, timestamp, has_recognition) VALUES ('r4', 'n1', 'h4', 'image/png', 'gone.png', 0, 0)")
        val dir = File(account.getFileHelper().getResourceDir("n1", false, true))
        // Every file is a 4x3 PNG, whatever mime its row states; h4 gets no file, like a picture
        // the sync has not downloaded.
        for (hash in listOf("h1", "h2", "h3")) {
            File(dir, hash).outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun open(): GalleryActivity {
        val intent = Intent(AppGlobals.appContext, GalleryActivity::class.java)
            .setData(Uri.withAppendedPath(NotesContract.Notes.CONTENT_URI, "n1"))
        val activity = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        val position = activity.findViewById<TextView>(R.id.gallery_position)
        // Up to 400 rounds 25 ms apart, about ten seconds, before the helper gives up with an
        // AssertionError.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (position.text.isNotEmpty()) return activity
            Thread.sleep(25)
        }
        throw AssertionError("no picture was shown")
    }

    @Test
    fun showsTheNotesPicturesThatAreOnTheDevice() {
        val activity = open()

        assertEquals("1 / 2", activity.findViewById<TextView>(R.id.gallery_position).text.toString())
        assertEquals(2, activity.findViewById<GalleryViewPager>(R.id.gallery_pager).adapter!!.count)
    }

    /** Runs the main looper until the details task has shown a dialog other than [previous] (its progress dialog comes first). */
    private fun awaitDetails(previous: AlertDialog?): AlertDialog {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            val latest = ShadowAlertDialog.getLatestAlertDialog()
            // The identity check against previous separates a fresh dialog from the one already
            // dismissed, since the latest recorded dialog may still be the earlier one.
            if (latest != null && latest !== previous && latest !is android.app.ProgressDialog) return latest
            Thread.sleep(25)
        }
        throw AssertionError("no details were shown")
    }

    @Test
    fun detailsNameThePictureByItsFileElseItsHashAndSayWhenTakenIsUnknown() {
        val activity = open()

        onView(withId(R.id.gallery_details)).perform(click())
        val first = awaitDetails(null)
        val items = shadowOf(first).items.map { it.toString() }
        assertEquals("Title: beach.png", items[0])
        assertEquals("Type: png", items[1])
        assertEquals("Taken on: Date unknown", items[2])
        first.dismiss()

        // Moving the pager to the second page makes the next details refer to r2.
        activity.findViewById<GalleryViewPager>(R.id.gallery_pager).currentItem = 1
        onView(withId(R.id.gallery_details)).perform(click())
        assertEquals("Title: h2", shadowOf(awaitDetails(first)).items[0].toString())
    }
}
