package com.evernote.client

import java.io.File
import java.io.IOException

/** Where this account keeps the files of its notes: one directory a note, under the account's own. */
class AccountFileStore(private val account: Account) {

    /** The note's directory, ending with a separator; [create] makes it when missing. */
    @Throws(IOException::class)
    fun getNotePath(noteGuid: String?, linked: Boolean, create: Boolean): String {
        val dir = File(account.filePath + (if (linked) "linked_notes" else "notes") + File.separator + noteGuid)
        if (create && !dir.isDirectory && !dir.mkdirs()) {
            throw IOException("cannot create $dir")
        }
        return dir.path + File.separator
    }

    /**
     * The file behind a content URI of the account (its path without the user id, e.g.
     * `notes/<guid>/resources/<guid>`): the same path under the account's directory. A mode that
     * writes ("w", "rw", "wt") makes the missing directories; null for a URI without a path.
     */
    fun getFilePath(uri: android.net.Uri, mode: String?): String? {
        val path = uri.path?.trimStart('/')
        if (path.isNullOrEmpty()) {
            return null
        }
        val file = File(account.filePath + path)
        if (mode != null && mode.contains('w')) {
            file.parentFile?.mkdirs()
        }
        return file.path
    }

    /** The directory of the note's resource files, ending with a separator. */
    @Throws(IOException::class)
    fun getResourceDir(noteGuid: String?, linked: Boolean, create: Boolean): String {
        val dir = File(getNotePath(noteGuid, linked, create), "resources")
        if (create && !dir.isDirectory && !dir.mkdirs()) {
            throw IOException("cannot create $dir")
        }
        return dir.path + File.separator
    }
}
