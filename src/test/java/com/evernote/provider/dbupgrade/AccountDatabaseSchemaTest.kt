/*
 * Runs one long test on a signed-in account's database, going through the notes content provider.
 * It first queries each listed content URI to prove a table stands behind it. It then reads a raw
 * attribute-map row and the sync state through the provider. After inserting two notebooks, with
 * b1 as the default, it creates a note with NewNoteTask and checks the row's notebook, source,
 * dirty flag, content length and hash against the draft content. Last, it adds a resource to that
 * note, duplicates the note, and expects the copy's resource row to carry the same hash, length
 * and recognition flag.
 */
package com.evernote.provider.dbupgrade

import app.note.create.task.NewNoteTask
import com.evernote.asynctask.DuplicateNoteAsyncTask
import com.evernote.common.util.HashUtils
import com.evernote.note.composer.draft.Draft
import com.evernote.note.composer.draft.DraftNote
import com.evernote.publicinterface.NotesContract
import com.obnevio.login.AppGlobals
import com.obnevio.verse.AndroidHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** A signed-in account's own database: it has the legacy tables, and a note saved as the app saves one reads back. */
@RunWith(AndroidHost::class)
class AccountDatabaseSchemaTest {

    @After
    fun endProcess() {
        org.koin.core.context.stopKoin()
    }

    @Test
    fun aNewNoteGoesToTheDefaultNotebookAndReadsBackThroughTheProvider() {
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(7)
        account.user.setUsername2("reader")
        account.user.setAuthToken2("token")
        account.user.setBootstrapServiceUrl("http://localhost:1")
        accounts.addAndActivate(account)
        val resolver = AppGlobals.appContext.contentResolver
        for (uri in listOf(NotesContract.Notebooks.CONTENT_URI, NotesContract.LinkedNotebooks.CONTENT_URI,
                NotesContract.Tags.CONTENT_URI, NotesContract.PersonalTags.CONTENT_URI, NotesContract.Resources.CONTENT_URI, NotesContract.LinkedNotes.CONTENT_URI,
                NotesContract.SavedSearches.CONTENT_URI, NotesContract.MessageThreads.CONTENT_URI, NotesContract.Shortcuts.CONTENT_URI,
                NotesContract.Snippets.CONTENT_URI, NotesContract.Users.CONTENT_URI, NotesContract.SmartStickerAssociations.CONTENT_URI,
                NotesContract.LinkedNoteMetadata.CONTENT_URI, NotesContract.LinkedResourceMetadata.CONTENT_URI)) {
            // A null cursor fails the test with the URI in the message; use closes each cursor
            // that comes back.
            resolver.query(uri, null, null, null, null).use { assertNotNull("no table for $uri", it) }
        }
        // a note's attribute map as a partner app reads it
        account.databaseHelper().writableDatabase.execSQL(
            "INSERT INTO note_attribs_map_data (guid, `key`, value, map_type) VALUES ('n1', 'partner', 'on', 1)")
        resolver.query(android.net.Uri.parse("content://com.evernote.evernoteprovider/noteattrdata"), arrayOf("value"),
                "guid=?", arrayOf("n1"), null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("on", it.getString(0))
        }
        resolver.query(NotesContract.SyncState.CONTENT_URI, arrayOf("usn"), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            // A new account's sync state reads usn 0.
            assertEquals(0, it.getInt(0))
        }
        // the notebooks as the sync leaves them
        account.databaseHelper().writableDatabase.execSQL(
            "INSERT INTO notebooks (guid, name, usn, offline, is_default) VALUES ('b1', 'Inbox', 1, 0, 1), ('b2', 'Work', 2, 0, 0)")

        // The query below expects title Groceries, notebook_guid b1 (the row inserted with
        // is_default 1) and source_app ocr for this note.
        NewNoteTask("7", "Groceries", "milk and bread", null, "ocr").run(false)

        resolver.query(NotesContract.Notes.CONTENT_URI, arrayOf("guid", "title", "notebook_guid", "source_app", "dirty",
                "content_length", "content_hash"), "is_active=1", null, null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            // Columns 1 to 4 are title, notebook_guid, source_app and dirty, all read as strings,
            // so dirty is compared as the text 1.
            assertEquals(listOf("Groceries", "b1", "ocr", "1"), (1..4).map { i -> it.getString(i) })
            val content = Draft(DraftNote(account, it.getString(0), false)).content
            assertTrue(content, content.contains("milk and bread"))
            // content_length must be the UTF-8 byte count of the draft content, so it differs from
            // the character count once the text is not ASCII.
            assertEquals(content.toByteArray().size, it.getInt(5))
            // content_hash must be the hex form of HashUtils.hash over that same content string.
            assertEquals(HashUtils.toHex(HashUtils.hash(content)), it.getString(6))
        }

        // a copy of the note with an attachment: the copy's resource row has the attachment's hash
        val source = resolver.query(NotesContract.Notes.CONTENT_URI, arrayOf("guid"), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
        // The resource row is bound to the source note through the argument array.
        account.databaseHelper().writableDatabase.execSQL("INSERT INTO resources (guid, note_guid, mime, hash, length, has_recognition)" +
            " VALUES ('r1', ?, 'image/png', 'a1b2', 3, 1)", arrayOf(source))
        // doBackgroundWork runs the copy directly on the test thread with no activity; a null
        // result fails the test.
        assertNotNull(DuplicateNoteAsyncTask(null as android.app.Activity?, source, null, false, "b1", false, null, null, null).doBackgroundWork())
        // note_guid<>? picks only rows not on the source note, so only the copy's resource row is
        // read.
        resolver.query(NotesContract.Resources.CONTENT_URI, arrayOf("hash", "length", "has_recognition"), "note_guid<>?", arrayOf(source), null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(listOf("a1b2", "3", "1"), (0..2).map { i -> it.getString(i) })
        }
    }
}
