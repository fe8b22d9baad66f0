package com.evernote.preferences

import android.content.Context
import com.evernote.client.AccountManager
import org.xmlpull.v1.XmlPullParserException
import java.io.File

/**
 * Removes preference files that can no longer be read, so a crash caused by one does not repeat on
 * the next start.
 */
class PreferenceFileCleaner private constructor(private val context: Context) {

    /** When [e] came from parsing a preference file, deletes the empty preference files. */
    fun deleteStalePrefFiles(e: Throwable) {
        if (generateSequence(e) { it.cause }.none { it is XmlPullParserException }) {
            return
        }
        val dir = File(context.applicationInfo.dataDir, "shared_prefs")
        dir.listFiles { file -> file.name.endsWith(".xml") && file.length() == 0L }?.forEach { it.delete() }
    }

    companion object {
        @Volatile
        private var instance: PreferenceFileCleaner? = null

        @JvmStatic
        fun getInstance(context: Context, accountManager: AccountManager): PreferenceFileCleaner =
            instance ?: synchronized(this) {
                instance ?: PreferenceFileCleaner(context.applicationContext).also { instance = it }
            }
    }
}
