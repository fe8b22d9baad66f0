package com.evernote.provider

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.evernote.client.Account
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** The notes' list thumbnails, kept as PNG files in each note's directory. */
object NoteCacheManager {
    private const val THUMBNAIL = "thumbnail.png"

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
}
