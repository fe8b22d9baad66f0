/*
 * Sends a cover banner change for the note on top of the stack to the data layer, then posts the
 * new cover thumbnail once the data layer reports success. CoverType.EMPTY becomes a delete
 * request. Any other type becomes a banner carrying its resource, size, color and mime.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.cover.CoverType
import com.obnevio.verse.datalayer.model.req.SetBannerAsyncReq
import com.obnevio.verse.datalayer.model.rsp.DataLayerResponseStatus
import logging.Logger

internal suspend fun SuperNoteViewModel.setBanner(
    pictureType: CoverType,
    resourceGuid: String?,
    resourceType: Int,
    size: Long?,
    color: String?,
    mime: String?

) {
    // If there is no current note, or it has no note guid, the call ends silently and no request
    // is sent.
    val topNote = getCurrentNote() ?: return
    val identifier = topNote.noteGuid ?: return
    val spaceGuid = topNote.spaceGuid
    val meta = if (pictureType == CoverType.EMPTY) {
        SetBannerAsyncReq.MetaBannerDelete()
    } else {
        val type = pictureType.value
        // Only FRONT_COVER gets an offset, fixed at a left (x) offset of 50 with the other edges zero; other
        // types send none.
        val offset: SetBannerAsyncReq.Offset? = if (pictureType == CoverType.FRONT_COVER) {
            SetBannerAsyncReq.Offset(left = 50, top = 0, right = 0, bottom = 0)
        } else {
            null
        }
        // A null resourceGuid is sent here as an empty string, while postCoverThumbnail below
        // receives it unchanged.
        SetBannerAsyncReq.MetaBanner(
            type = type,
            resourceGuid = resourceGuid.orEmpty(),
            resourceType = resourceType,
            size = size,
            color = color,
            mime = mime,
            offset = offset
        )
    }

    val params = SetBannerAsyncReq.Param(
        spaceGuid = spaceGuid,
        noteGuid = identifier,
        banner = meta
    )
    val req = SetBannerAsyncReq(param = params)
    // A null response skips the logging and falls into the else branch below, so no thumbnail is
    // posted.
    val result = dataLayerCommand.setBanner(req)?.also {
        // priority 4 is the info level
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "setBanner req : $it", null)
        }
    }

    // Any status other than SUCCESS, including a missing one, is dropped with no error or retry.
    when (result?.result?.status) {
        DataLayerResponseStatus.SUCCESS -> {
            postCoverThumbnail(
                figureType = pictureType,
                preServiceThumbnailUrl = resourceGuid,
                resourceType = resourceType,
                mimeType = mime,
                metaColor = color,
                metaThumbnailSize = size,
            )
        }
        else -> {
        }
    }
}
