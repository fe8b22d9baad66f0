/*
 * Handles a JSON string result by parsing it with a new Gson into a CoverThumbnail and handing it
 * to the view model's applyCoverThumbnail.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.google.gson.Gson
import com.obnevio.verse.cover.CoverThumbnail
import logging.Logger

internal class CoverThumbnailCallback(
    private val model: SuperNoteViewModel,
) : (String) -> Unit {

    /**
     * fetchCoverOrThumbnailFromCe成功回调
     */
    override fun invoke(result: String) {
        Logger.d { "fetchCoverOrThumbnailFromCe ::::result=$result" }
        runCatching {
            model.applyCoverThumbnail(Gson().fromJson(result, CoverThumbnail::class.java))
        }.onFailure {
            Logger.e { "fetchCoverOrThumbnailFromCe onFailure::${it.message}" }
            // Runs on any failure in parsing or in the first apply call, so an empty
            // CoverThumbnail may be applied after a failed apply.
            model.applyCoverThumbnail(CoverThumbnail())
        }
    }
}
