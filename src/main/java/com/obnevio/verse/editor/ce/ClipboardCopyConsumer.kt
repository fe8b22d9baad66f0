/*
 * Parses a JSON copy result, tags each copied resource with the source note's guid, stores those
 * resources in CopyResourceStore, and puts the plain and HTML text on the system clipboard.
 */
package com.obnevio.verse.editor.ce

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.obnevio.login.AppGlobals
import com.obnevio.verse.editor.composer.richtext.CopyInfo
import io.reactivex.functions.Consumer
import logging.Logger

class ClipboardCopyConsumer(
    private val labelInfo: String,
    private val noteGuid: String
) : Consumer<Any> {

    /**
     * A non-String result throws here, outside runCatching; errors inside are logged.
     */
    override fun accept(result: Any) {
        val json = result as String
        runCatching {
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "copyAndCutCommon: $labelInfo: $json", null)
            }
            val copy = Gson().fromJson(json, CopyInfo::class.java)
            // Tagging happens before the list is stored, so the stored resources already carry the
            // guid of the note they were copied from.
            copy.resources.forEach {
                it.fromGuid = noteGuid
            }
            // The store is replaced before the clipboard is written, so a later failure in the
            // clipboard calls still leaves the new resources in place.
            CopyResourceStore.copyResources = copy.resources
            val data = ClipData.newHtmlText(labelInfo, copy.plain, copy.html)
            val clipboard = AppGlobals.application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(data)
        }.onFailure {
            Log.e("ClipboardCopyConsumer", "copyAndCutCommon: $labelInfo: copy failed", it)
        }
    }

}
