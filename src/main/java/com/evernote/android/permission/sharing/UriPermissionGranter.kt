package com.evernote.android.permission.sharing

import android.content.Intent
import android.net.Uri

/** Lets the app an intent opens read (or write) one of the account's files through that intent. */
class UriPermissionGranter {
    enum class Access { READ, WRITE }

    fun grantUriPermission(intent: Intent, userId: Int, uri: Uri, access: Access, mime: String?) {
        intent.setDataAndType(uri, mime)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (access == Access.WRITE) intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }

    fun grantPermission(intent: Intent, userId: Int, uri: Uri, access: Access, mime: String?) =
        grantUriPermission(intent, userId, uri, access, mime)
}
