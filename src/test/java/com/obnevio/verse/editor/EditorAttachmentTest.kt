package com.obnevio.verse.editor

import com.obnevio.servers.Servers
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.editor.attachment.AttachmentFiles
import java.io.File
import java.security.MessageDigest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** A page's attachments: a file kept at the servers is read back through the download path when its page opens. */
@RunWith(AndroidHost::class)
class EditorAttachmentTest : HomePageInEditor() {
    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    @Test
    fun aFileKeptAtTheServersIsDownloadedWhenItsPageOpens() {
        val bytes = "Day 3: the lake.".toByteArray()
        val hash = md5(bytes)
        val page = newPage()
        val (space, note) = page.spaceGuid to page.noteGuid
        // Another device of the user's attached the file: uploaded it and put it in the page.
        val key = service("/verse/datalayer/fetchSessionKey", """{"param":{"spaceGuid":"$space","guid":"$note","actionType":1}}""")
            .getAsJsonObject("content").get("sessionKey").asString
        val http = OkHttpClient()
        http.newCall(Request.Builder().url("https://${Servers.SERVICE_HOST}/third/versemeta/upload/?sessionKey=$key&hash=$hash&resourceType=1")
            .post(MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "lake.txt", bytes.toRequestBody("text/plain".toMediaType())).build()).build()).execute().close()
        http.newCall(Request.Builder().url("https://${Servers.SERVICE_HOST}/verse/ws/note?space=$space&note=$note").header("auth", "token")
            .put("""{"resources":[{"hash":"$hash","filename":"lake.txt","filesize":"${bytes.size}","mime":"text/plain","uploadstate":"uploaded"}]}"""
                .toRequestBody()).build()).execute().close()
        val editor = open(page)

        val local = File(AttachmentFiles.getNoteDirectory(note, space, false), hash)
        waitUntil("the file downloaded") { local.isFile && local.readText() == "Day 3: the lake." }
        assertTrue(page(editor)!!.note.getAsJsonArray("resources").any { it.asJsonObject.get("hash").asString == hash })
    }
}
