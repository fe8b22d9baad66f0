package com.evernote.util

import android.text.format.Formatter
import com.obnevio.login.AppGlobals

/** Sizes shown to the user, and the room left on the app's storage. */
object SizeFormatter {
    @Volatile
    private var sizeLimit = -1L

    @JvmStatic
    fun format(bytes: Long): String = Formatter.formatFileSize(AppGlobals.appContext, bytes)

    @JvmStatic
    fun formatSize(bytes: Long): String = format(bytes)

    /** The free space on the app's files storage, as last measured. */
    @JvmStatic
    fun getSizeLimit(): Long {
        if (sizeLimit < 0) refresh()
        return sizeLimit
    }

    /** Measures the free space again (after files were written, as by the camera). */
    @JvmStatic
    fun refresh() {
        val dir = AppGlobals.appContext.getExternalFilesDir(null) ?: AppGlobals.appContext.filesDir
        sizeLimit = dir.usableSpace
    }
}
