package com.evernote.android.permission.sharing

import android.content.Intent
import android.net.Uri

/** Lets the app an intent opens read (or write) one of the account's files through that intent. */
class UriPermissionGranter {
    enum class Access(val intentFlags: Int) {
        READ(Intent.FLAG_GRANT_READ_URI_PERMISSION),
        WRITE(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }

    /** The uri another app opens [file] by; the intent carrying it adds [access]'s flags. */
    fun grantUriPermission(file: java.io.File, access: Access): Uri = Uri.fromFile(file)

    fun grantUriPermission(intent: Intent, userId: Int, uri: Uri, access: Access, mime: String?) {
        intent.setDataAndType(uri, mime)
        intent.addFlags(access.intentFlags)
    }

    fun grantPermission(intent: Intent, userId: Int, uri: Uri, access: Access, mime: String?) =
        grantUriPermission(intent, userId, uri, access, mime)
}
