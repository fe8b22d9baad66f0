/*
 * Reads a preferences JSON map of recent notes keyed by space ID and takes the list for the
 * current space. It reverses that list in place, then asks the repository for each note and copies
 * in its title. If the space has no entry, null is returned. Any other failure is logged and also
 * gives null, but cancellation is rethrown.
 */
package com.obnevio.verse.search.viewmodel

import com.google.gson.reflect.TypeToken
import com.obnevio.verse.datalayer.model.req.GetNoteParameterAsyncReq
import com.obnevio.verse.search.data.bean.RecentNote
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import logging.Logger
import java.util.Collections
import kotlin.coroutines.cancellation.CancellationException

suspend fun VerseSearchResultViewModel.getRecentRead(): List<RecentNote>? {
    return try {
        val transJson = account.settings.preferences.getString("recent_read_notes", null)
        val type = object : TypeToken<HashMap<String, List<RecentNote>>>() {}.type
        val spaceInfo = VerseSpaceInfoHolder.getSpaceState().value
        val spaceId = spaceInfo?.guid.orEmpty()

        val recentNotes: MutableList<RecentNote>? = if (!transJson.isNullOrEmpty()) {
            // A missing key gives null here, so the apply below is skipped and the function
            // returns null.
            val type1 = (gson.fromJson<HashMap<String, MutableList<RecentNote>>>(transJson, type))[spaceId]
            if (!type1.isNullOrEmpty()) {
                Collections.reverse(type1)
            }
            type1
        } else {
            arrayListOf()
        }
        recentNotes?.apply {
            for (recentNote in this) {
                // 补充最近阅读所需的字段数据
                val noteId: String = recentNote.noteGuid.orEmpty()
                val rsp = verseNoteRepository.getNote(
                    GetNoteParameterAsyncReq(
                        GetNoteParameterAsyncReq.NoteReq(spaceGuid = spaceId, guid = noteId),
                    )
                )
                // The stored title is kept when the response carries no note.
                rsp?.result?.content?.note?.let { recentNote.title = it.title }
            }
        }
    } catch (e: Throwable) {
        // Rethrowing keeps coroutine cancellation working instead of turning it into a null
        // result.
        if (e is CancellationException) throw e
        if (Logger.isLoggable(6, null)) {
            Logger.log(6, "getRecentRead error:" + e.message, null)
        }
        null
    }
}
