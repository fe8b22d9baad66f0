/*
 * Exercises the SyncNotification receiver in two ways. A note saved through
 * NewNoteFragment.notifyNoteSaved must end up in the search_index table, and a DB_CORRUPTED
 * broadcast must start SDCardChangedActivity. The await helper idles the main looper once, then
 * polls its lambda for up to 50 rounds of 100 ms, and treats a thrown exception like a null
 * because the receiver works on its own thread. The keywords helper reads one row of search_index
 * by note guid and content id and returns null when there is none.
 */
package com.evernote.ui.helper

import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.evernote.client.Account
import com.evernote.ui.NewNoteFragment
import com.evernote.ui.SDCardChangedActivity
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The manifest's SyncNotification receiver: a saved note goes into the offline keyword index; a corrupted database opens the storage screen. */
@RunWith(AndroidHost::class)
class SyncNotificationTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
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

    /** The receiver works on a thread of its own (and makes the index table there): waits (at most 5 s) for [done]. */
    private fun <T : Any> await(done: () -> T?): T? {
        shadowOf(Looper.getMainLooper()).idle()
        repeat(50) {
            // Swallowing the exception matters: until the receiver has created search_index, the
            // query fails on the missing table.
            runCatching(done).getOrNull()?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    private fun keywords(guid: String, contentId: String): String? =
        account.databaseHelper.readableDatabase.rawQuery(
            "SELECT keywords FROM search_index WHERE note_guid = ? AND content_id = ?", arrayOf(guid, contentId)
        ).use { if (it.moveToFirst()) it.getString(0) else null }

    @Test
    fun aSavedNoteIsIndexedByItsTitleAndContent() {
        val db = account.databaseHelper.writableDatabase
        db.insertOrThrow("notes", null, ContentValues().apply {
            put("guid", "n1"); put("notebook_guid", "nb"); put("title", "Quarterly Budget")
            put("content_length", 0); put("content_hash", ""); put("created", 1L); put("updated", 1L)
            put("is_active", 1); put("usn", 0); put("cached", 1); put("dirty", 0)
        })
        // The ENML holds an entity and a repeated word. The expected "rent food again" means the
        // index lowercases the words, drops the ampersand, and keeps each word once in first-seen
        // order.
        File(account.fileStore().getNotePath("n1", false, true), "content.enml")
            .writeText("<en-note><div>Rent &amp; food</div><div>rent again</div></en-note>")

        NewNoteFragment.notifyNoteSaved(app)

        assertEquals("rent food again", await { keywords("n1", "enml") })
        // Read without await: the meta row is expected to exist once the enml row does.
        assertEquals("quarterly budget", keywords("n1", "meta"))
    }

    @Test
    fun aCorruptedDatabaseOpensTheStorageScreen() {
        app.sendBroadcast(Intent("com.obnevio.action.DB_CORRUPTED").setPackage(app.packageName))

        val started = await { shadowOf(app).nextStartedActivity }

        assertEquals(SDCardChangedActivity::class.java.name, started?.component?.className)
        assertEquals("com.obnevio.action.DB_CORRUPTED", started?.action)
    }
}
