package com.evernote.ui.helper

import android.net.Uri
import androidx.core.content.FileProvider
import com.obnevio.login.AppGlobals
import java.io.File

/** Files that other apps (the camera) write pictures into for the app. */
object ImageFileHelper {

    /** A new JPEG file, in the cache when temporary, shared through the app's file provider. */
    @JvmStatic
    fun createImageUri(temporary: Boolean): Uri {
        val context = AppGlobals.appContext
        val dir = File(if (temporary) context.cacheDir else context.filesDir, "images")
        dir.mkdirs()
        val file = File.createTempFile("IMG_", ".jpg", dir)
        return FileProvider.getUriForFile(context, context.packageName, file)
    }
}
