package com.evernote.android.permission.sharing

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.obnevio.login.LoginComponent
import java.io.File

/** Lets the app an intent opens read (or write) one of the account's files through that intent. */
class UriPermissionGranter {
    enum class Access(val intentFlags: Int) {
        READ(Intent.FLAG_GRANT_READ_URI_PERMISSION),
        WRITE(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }

    /** What a file shared through the sharing provider may be opened with: its open modes ("r", "rw", ...). */
    data class Grant(val modes: Set<String>)

    /** A content URI of the file through the app's file provider; the intent carrying it adds [Access.intentFlags]. */
    fun grantUriPermission(file: File, access: Access): Uri {
        val context = LoginComponent.application()
        return FileProvider.getUriForFile(context, context.packageName, file)
    }

    fun getSharedUri(file: File, access: Access): Uri = grantUriPermission(file, access)

    fun grantUriPermission(intent: Intent, userId: Int, uri: Uri, access: Access, mime: String?) {
        intent.setDataAndType(uri, mime)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (access == Access.WRITE) intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }

    fun grantPermission(intent: Intent, userId: Int, uri: Uri, access: Access, mime: String?) =
        grantUriPermission(intent, userId, uri, access, mime)
}
