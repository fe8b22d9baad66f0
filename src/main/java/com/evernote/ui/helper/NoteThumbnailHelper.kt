package com.evernote.ui.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.evernote.client.Account
import java.io.File

/** Note thumbnails kept in the account's files, for icons. */
object NoteThumbnailHelper {

    /** The thumbnail of the note at [position], scaled to [width]x[height]; null while the device has none. */
    @JvmStatic
    fun getNoteIconBitmap(context: Context, helper: NoteHelper?, position: Int, linked: Boolean, width: Int, height: Int, account: Account): Bitmap? {
        val guid = helper?.getGuid(position) ?: return null
        val file = File(account.filePath, (if (linked) "linked_notes" else "notes") + File.separator + guid + File.separator + "thumbnail.png")
        val bitmap = BitmapFactory.decodeFile(file.path) ?: return null
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
