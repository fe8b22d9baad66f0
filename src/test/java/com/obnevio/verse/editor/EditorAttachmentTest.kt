package com.obnevio.verse.editor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.action.ViewActions.scrollTo
import androidx.test.espresso.matcher.ViewMatchers.withId
import com.google.gson.JsonObject
import com.obnevio.login.AppGlobals
import com.obnevio.servers.Servers
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import com.obnevio.verse.editor.attachment.AttachmentFiles
import com.obnevio.verse.editor.fragment.NoteStackItem
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * A page's attachments: a file attached from the editor's bar (copied, uploaded, put in the page), one the servers fail
 * to keep, and a file kept at the servers read back through the download path when its page opens.
 */
@RunWith(AndroidHost::class)
class EditorAttachmentTest : HomePageInEditor() {
    /** The page's attachment [hash] as the page holds it. */
    private fun inPage(editor: SuperNoteFragment, hash: String): JsonObject? =
        page(editor)!!.note.getAsJsonArray("resources")?.map { it.asJsonObject }?.firstOrNull { it.get("hash").asString == hash }

    /** The user attaches [file] from the editor's bar: keyboard up, the modules panel, Attachment, the file picked. */
    private fun attach(editor: SuperNoteFragment, file: File) {
        shadowOf(AppGlobals.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        keyboard(editor)
        shown = { "toolbar shown ${editor.editorToolbar?.isShown}, page focused ${editor.richTextComposer?.hasFocus()}" }
        waitUntil("the editor's bar") { editor.editorToolbar?.isShown == true }
        onView(withId(R.id.modules)).perform(click())
        // The keyboard goes down and the panel takes its place.
        keyboard(editor, 0)
        waitUntil("the modules panel laid out") { (screen!!.get().findViewById<android.view.View>(R.id.modules_attachment)?.width ?: 0) > 0 }
        onView(withId(R.id.modules_attachment)).perform(scrollTo(), click())
        val picker = shadowOf(screen!!.get()).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(screen!!.get()).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun picked(name: String, text: String) = File(folder.newFolder(), name).apply { writeText(text) }

    @Test
    fun aFilePickedFromTheBarIsUploadedAndShownInThePage() {
        val page = newPage()
        val editor = open(page)
        attach(editor, picked("lake.txt", "Day 3: the lake."))

        val hash = md5("Day 3: the lake.".toByteArray())
        waitUntil("the file uploaded and in the page") { inPage(editor, hash)?.get("uploadstate")?.asString == "uploaded" }
        assertEquals("lake.txt", inPage(editor, hash)!!.get("filename").asString)
        assertEquals("Day 3: the lake.", File(AttachmentFiles.getNoteDirectory(page.noteGuid, page.spaceGuid, false), hash).readText())
        // Another device reads it back through the download path.
        assertArrayEquals("Day 3: the lake.".toByteArray(), download(page, hash))
    }

    @Test
    fun aFileTheServersFailToKeepStaysUploadingAndTheUserIsTold() {
        // The servers' file store is broken: a file stands where its folder should be.
        File(serversDir, "files").writeText("")
        val page = newPage()
        val editor = open(page)
        attach(editor, picked("lake.txt", "Day 3: the lake."))

        val hash = md5("Day 3: the lake.".toByteArray())
        waitUntil("the failed upload told") { lastToast() == "上传失败" }
        waitUntil("the file in the page") { inPage(editor, hash) != null }
        assertEquals("uploading", inPage(editor, hash)!!.get("uploadstate").asString)
        assertEquals(null, download(page, hash))
    }

    @Test
    fun aFileKeptAtTheServersIsDownloadedWhenItsPageOpens() {
        val page = newPage()
        val hash = attachedElsewhere(page, "lake.txt", "Day 3: the lake.".toByteArray(), "text/plain")
        val editor = open(page)

        val local = File(AttachmentFiles.getNoteDirectory(page.noteGuid, page.spaceGuid, false), hash)
        waitUntil("the file downloaded") { local.isFile && local.readText() == "Day 3: the lake." }
        assertTrue(inPage(editor, hash) != null)
    }

    /** The file [hash] of [page] as the servers give it to a reader of the page; null when they have none. */
    private fun download(page: NoteStackItem, hash: String): ByteArray? {
        val key = service("/verse/datalayer/fetchSessionKey", """{"param":{"spaceGuid":"${page.spaceGuid}","guid":"${page.noteGuid}","actionType":1}}""")
            .getAsJsonObject("content").get("sessionKey").asString
        return OkHttpClient().newCall(Request.Builder().url("https://${Servers.SERVICE_HOST}/third/versemeta/download?data=$hash&sessionKey=$key").build())
            .execute().use { if (it.isSuccessful) it.body!!.bytes() else null }
    }
}
