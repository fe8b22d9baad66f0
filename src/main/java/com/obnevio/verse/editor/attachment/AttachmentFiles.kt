/*
 * Builds per-note storage paths under the current account's user directory and reads a display
 * name and MIME type for a Uri. Every note path is baseDir/spaceGuid/noteGuid; the ydoc helpers
 * create that directory, while buildHashPath only builds the string.
 */
package com.obnevio.verse.editor.attachment

import android.net.Uri
import android.webkit.MimeTypeMap
import com.obnevio.login.AppGlobals
import java.io.File
import java.io.IOException
import java.util.Locale

object AttachmentFiles {

    /**
     * When create is true, missing directories and parents are made, but a failed mkdirs is not
     * reported, so the returned path may not exist.
     */
    fun getNoteDirectory(noteGuid: String, spaceGuid: String, create: Boolean):String {
        val baseDir = AppGlobals.accountManager.let {
            it.storage.getUserPath(it.getCurrentAccount().userId)
        }
        val notePath = File("$baseDir/$spaceGuid/$noteGuid")
        if (create && !notePath.isDirectory) {
            notePath.mkdirs()
        }
        return notePath.absolutePath
    }

    fun buildHashPath(noteGuid: String, spaceGuid: String, hash: String): String {
        return "${getNoteDirectory(noteGuid, spaceGuid, false)}/$hash"
    }

    fun getFileName(uri: Uri): String {
        var result: String? = null
        // Content Uris are asked for their _display_name column; other schemes, a null cursor or
        // an empty cursor fall back to the last path segment, e.g. /a/b/photo.jpg gives photo.jpg.
        if (uri.scheme == "content") {
            AppGlobals.application.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                result = if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndex("_display_name")) else null
            }
        }
        var name = result
        if (name == null) {
            name = uri.path!!
            val cut = name.lastIndexOf('/')
            if (cut != -1) {
                name = name.substring(cut + 1)
            }
        }
        return name
    }

    fun getMimeType(uri: Uri): String {
        val mType: String?
        if ("content" == uri.scheme) {
            mType = AppGlobals.application.contentResolver.getType(uri)
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            mType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault()))
        }
        // If neither the resolver nor the extension table knows the type, the result is
        // application/octet-stream.
        return mType ?: "application/octet-stream"
    }

    fun getNoteYdocPath(noteGuid: String, spaceGuid: String): String {
        return "${getNoteDirectory(noteGuid, spaceGuid, true)}/note.ydoc"
    }

    @Throws(IOException::class)
    fun createNoteYdocFile(noteGuid: String, spaceGuid: String): File {
        // Any existing note.ydoc is deleted first, so the caller gets a new empty file; a failed
        // delete or create throws IOException.
        val file = File(getNoteYdocPath(noteGuid, spaceGuid))
        if (file.exists()) {
            if (!file.delete()) {
                throw IOException("Could not delete file: ${file.absolutePath}")
            }
        }
        if (!file.createNewFile()) {
            throw IOException("Could not create file: ${file.absolutePath}")
        }
        return file
    }


}
