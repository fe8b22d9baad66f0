package com.evernote.provider

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.content.Context
import com.evernote.client.Account
import com.evernote.publicinterface.NotesContract
import com.evernote.util.FileCopyUtil
import com.obnevio.login.AppGlobals
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** The notes' list thumbnails, kept as PNG files in each note's directory. */
object NoteCacheManager {
    private const val THUMBNAIL = "thumbnail.png"

    /** The value types of a preference answered through the provider (see [createCursor]). */
    const val PREF_TYPE_INT = 0
    const val PREF_TYPE_LONG = 1
    const val PREF_TYPE_STRING = 2

    /** One row with one column "value": [intValue], [longValue] or [stringValue], as [type] says. */
    @JvmStatic
    fun createCursor(type: Int, intValue: Int, longValue: Long, stringValue: String?): android.database.Cursor {
        val cursor = android.database.MatrixCursor(arrayOf("value"), 1)
        cursor.addRow(arrayOf<Any?>(when (type) {
            PREF_TYPE_LONG -> longValue
            PREF_TYPE_STRING -> stringValue
            else -> intValue
        }))
        return cursor
    }

    @JvmStatic
    fun getThumbnail(noteGuid: String?, account: Account): Bitmap? {
        val file = File(account.fileStore().getNotePath(noteGuid, false, false) + THUMBNAIL)
        return if (file.isFile) BitmapFactory.decodeFile(file.path) else null
    }

    @JvmStatic
    @Throws(IOException::class)
    fun saveThumbnail(noteGuid: String?, bitmap: Bitmap, account: Account) {
        FileOutputStream(account.fileStore().getNotePath(noteGuid, false, true) + THUMBNAIL).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    /** The thumbnail files of the account's notes (own and linked). */
    @JvmStatic
    fun thumbnailFiles(account: Account): List<File> =
        listOf("notes", "linked_notes").flatMap { kind ->
            File(account.filePath + kind).listFiles()?.map { File(it, THUMBNAIL) }?.filter { it.isFile } ?: emptyList()
        }

    /** Deletes the directories of notes the account no longer has. */
    @JvmStatic
    fun cleanCache(account: Account) {
        for ((kind, uri) in listOf("notes" to NotesContract.Notes.CONTENT_URI, "linked_notes" to NotesContract.LinkedNotes.CONTENT_URI)) {
            for (dir in File(account.filePath + kind).listFiles() ?: continue) {
                val exists = account.getProvider().query(uri, arrayOf("guid"), "guid=?", arrayOf(dir.name), null)?.use { it.count > 0 } ?: true
                if (!exists) {
                    FileCopyUtil.deleteRecursively(dir)
                }
            }
        }
    }

    /** Deletes the account's thumbnails, stopping early when the signal says so. */
    @JvmStatic
    fun clearCache(context: Context, account: Account, keepRecent: Boolean, cancel: FileCopyUtil.CancelSignal?) {
        for (file in thumbnailFiles(account)) {
            if (cancel != null && cancel.isCancelled()) return
            file.delete()
        }
    }

    /** Drops the thumbnails of every account after the storage moved, unless told to keep them. */
    @JvmStatic
    fun resetCacheState(keepThumbnails: Boolean) {
        if (keepThumbnails) return
        for (account in AppGlobals.accountManager.getAccountsIterable()) {
            clearCache(AppGlobals.appContext, account, false, null)
        }
    }

    /** Moves the file into the app's trash directory; false when it could not. */
    @JvmStatic
    fun moveToTrash(file: File, cancel: FileCopyUtil.CancelSignal?): Boolean {
        val trash = File(AppGlobals.appContext.cacheDir, "trash")
        trash.mkdirs()
        return file.renameTo(File(trash, System.currentTimeMillis().toString() + "_" + file.name))
    }
}
