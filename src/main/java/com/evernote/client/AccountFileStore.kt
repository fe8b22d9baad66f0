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
