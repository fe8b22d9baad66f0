/*
 * Switches a note's share status in order: it resets viewModel._permissionState to Idle, fetches a
 * RESOURCE_READ session key, calls changeShareStatus with that key, then publishes Success or
 * Error to the same state. A missing session key ends the flow before the status call. When a
 * switch to PUBLIC_SHARE succeeds and needOpenShare is set, it opens sharing from
 * viewModel.shareResult through ShareViewModel.shareNote.
 */
package com.obnevio.verse.main.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.obnevio.microservice.verse.meta.ShareStatusEnum
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import logging.Logger
import verse.model.InviteLinkAction
import verse.model.InviteLinkState

/**
 * 切换笔记的分享状态
 */
suspend fun changeShareStatusAction(
    viewModel: ShareViewModel, spaceGuid: String, noteGuid: String, shareStatus: ShareStatusEnum, needOpenShare: Boolean,
    activity: AppCompatActivity
) {
    //通知外部开始加载
    viewModel._permissionState.value = InviteLinkState.Idle
    if (Logger.isLoggable(3, null)) {
        Logger.log(3, "changeShareStatus noteGuid :$noteGuid ,shareStatus :$shareStatus", null)
    }
    //切换shareStatus 需要权限去拿到 sessionKey
    val sessionKey = viewModel.verseNoteRepository.fetchSessionKeyWithSessionType(
            spaceGuid, noteGuid, SessionKeyParameterAsyncReq.SessionType.RESOURCE_READ
        )
    //判断权限获取是否成功，如果是失败则不必进行下一步,分享失败
    if (sessionKey == null){
        // The Error flag is the inverse of the request: asking for PUBLIC_SHARE reports false, and
        // any other status reports true.
        viewModel._permissionState.value = InviteLinkState.Error(InviteLinkAction.SwitchInviteLink(shareStatus != ShareStatusEnum.PUBLIC_SHARE))
        if (Logger.isLoggable(6, null)) {
            Logger.log(6, "changeShareStatus : get sessionKey failed ", null)
        }
        return
    }
    // Reached only with a non-null session key, which is passed to the status change.
    val changeShareStatus = viewModel.verseNoteRepository.changeShareStatus(noteGuid, shareStatus, sessionKey)
    //分享的结果
    if (changeShareStatus?.status?.code == 0) {
        //分享成功
        viewModel._permissionState.value =   InviteLinkState.Success(InviteLinkAction.SwitchInviteLink(shareStatus == ShareStatusEnum.PUBLIC_SHARE))
        // Success reports true only for PUBLIC_SHARE. Sharing opens only when the caller asked for
        // it; if shareResult is null, nothing opens.
        if (needOpenShare && shareStatus == ShareStatusEnum.PUBLIC_SHARE) {
            // 如果需要打开公开分享，则调用 shareNote
            viewModel.shareResult?.let {
                val directoryItem = it.first
                val createShareParameter = it.second
                ShareViewModel.shareNote(activity, directoryItem, createShareParameter.shortUrl, createShareParameter.verseNoteName, true)
            }
        }
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "changeShareStatus :$shareStatus", null)
        }
    } else {
        //分享失败
        viewModel._permissionState.value = InviteLinkState.Error(InviteLinkAction.SwitchInviteLink(shareStatus != ShareStatusEnum.PUBLIC_SHARE),changeShareStatus?.status?.code)
        if (Logger.isLoggable(6, null)) {
            Logger.log(6, "changeShareStatus : failed ", null)
        }
    }
}
