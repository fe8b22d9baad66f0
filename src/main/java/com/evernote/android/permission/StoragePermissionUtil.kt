package com.evernote.android.permission

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Whether handling an intent's files needs the storage permission. */
object StoragePermissionUtil {
    /** True when the intent points at a plain file outside the app's own folders. */
    @JvmStatic
    fun requiresPermission(context: Context?, intent: Intent, flags: Int): Boolean {
        val uris = ArrayList<Uri>()
        intent.data?.let { uris.add(it) }
        intent.clipData?.let { clip -> for (i in 0 until clip.itemCount) clip.getItemAt(i).uri?.let { uris.add(it) } }
        val own = context?.let { listOfNotNull(it.filesDir?.path, it.cacheDir?.path, it.getExternalFilesDir(null)?.path) } ?: emptyList()
        return uris.any { uri -> uri.scheme == "file" && own.none { uri.path.orEmpty().startsWith(it) } }
    }
}
