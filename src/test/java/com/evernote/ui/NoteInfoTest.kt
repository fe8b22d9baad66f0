package com.evernote.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.evernote.client.Account
import com.evernote.publicinterface.NotesContract
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The info panel of a note kept on the device: its notebook, tags, dates, author, source and place. */
@RunWith(AndroidHost::class)
class NoteInfoTest {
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
        // the rows as the sync leaves them
        val db = account.databaseHelper().writableDatabase
        db.execSQL("INSERT INTO tags_table (guid, name) VALUES ('t1', 'paris')")
        db.execSQL("INSERT INTO note_tag VALUES ('n1', 't1')")
    }

    private fun addNote(latitude: Double?, longitude: Double?) {
        account.databaseHelper().writableDatabase.execSQL(
            "INSERT INTO notes (guid, title, notebook_guid, notebook_name, created, updated, author, source_url, latitude, longitude, is_active," +
                " note_restrictions, content_length, content_hash, usn, cached, dirty)" +
                " VALUES ('n1', 'Trip', 'b1', 'Travel', 1700000000000, 1700000500000, 'Ann', 'https://example.org/a', ?, ?, 1, 0, 0, '', 0, 1, 0)",
            arrayOf(latitude, longitude))
    }

    private fun open(): RightDrawerNoteInfoActivity {
        val intent = Intent(AppGlobals.appContext, RightDrawerNoteInfoActivity::class.java)
            .setData(Uri.withAppendedPath(NotesContract.Notes.CONTENT_URI, "n1"))
            .putExtra("NOTE_GUID", "n1")
        return Robolectric.buildActivity(RightDrawerNoteInfoActivity::class.java, intent).setup().get()
    }

    private fun awaitText(activity: RightDrawerNoteInfoActivity, id: Int, expected: String): TextView {
        val view = activity.findViewById<TextView>(id)
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (view.text.toString() == expected) return view
            Thread.sleep(25)
        }
        throw AssertionError("expected '$expected', shown '${view.text}'")
    }

    @Test
    fun showsTheNotesNotebookTagsAuthorAndSource() {
        addNote(null, null)
        val activity = open()

        awaitText(activity, R.id.notebook_name, "Travel")
        val tags = activity.findViewById<android.view.ViewGroup>(R.id.tag_list)
        assertEquals("paris", (tags.getChildAt(0).findViewById<TextView>(R.id.tag_text_title)).text.toString())
        assertEquals("Ann", activity.findViewById<TextView>(R.id.author_text).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_source_url).visibility)
        assertTrue(activity.findViewById<TextView>(R.id.created_date).text.isNotEmpty())
        assertEquals(activity.getString(R.string.no_location), activity.findViewById<TextView>(R.id.location_text).text.toString())
    }

    @Test
    fun aPositionWithNoPlaceFoundIsShownAsCoordinatesAndTheNoteIsLeftAlone() {
        addNote(48.85, 2.35)
        val activity = open()

        awaitText(activity, R.id.location_text, "48.85, 2.35")
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        account.databaseHelper().readableDatabase.rawQuery("SELECT city, dirty FROM notes WHERE guid='n1'", null).use {
            it.moveToFirst()
            assertTrue(it.isNull(0) && it.getInt(1) == 0)
        }
    }
}
