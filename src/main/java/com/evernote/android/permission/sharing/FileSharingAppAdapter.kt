package com.evernote.android.permission.sharing

import java.io.File

/** How a file the app shares is named to the app that receives it. */
class FileSharingAppAdapter {
    /** The name the receiving app shows for the shared file: the file's own name. */
    fun getDisplayName(file: File): String? = file.name
}
