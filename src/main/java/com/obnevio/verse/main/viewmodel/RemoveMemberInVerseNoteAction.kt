/*
 * Removes a user from a verse note: it publishes Loading to viewModel.operationState, fetches a
 * SPACE_ALTER session key, calls deleteMember with that key, then publishes Success or Error. Each
 * state it publishes carries InviteLinkAction.ShowInviteLink.
 */
package com.obnevio.verse.main.viewmodel

import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import logging.Logger
import verse.model.InviteLinkAction
import verse.model.ManageTypeState

/**
 * 从 verse note 中移除成员
 */
suspend fun removeMemberInVerseNoteAction(viewModel: NoteMemberViewModel, spaceGuid: String, noteGuid: String, userId:Long){
    //通知外部开始加载
    viewModel.operationState.value = ManageTypeState.Loading(InviteLinkAction.ShowInviteLink)
    //获取 sessionKey
    val sessionKey = viewModel.verseNoteRepository.fetchSessionKeyWithSessionType(
        spaceGuid, noteGuid, SessionKeyParameterAsyncReq.SessionType.SPACE_ALTER)
    //判断 sessionKey 获取是否成功，如果是失败则不必进行下一步
    if (sessionKey == null){
        // Without a session key there is no delete call, and the Error carries no code or message.
        viewModel.operationState.value = ManageTypeState.Error(InviteLinkAction.ShowInviteLink)
        return
    }
    // Code 0 means success. A null response, a null status or any other code gives an Error
    // carrying the code and message, either of which may be null.
    val delMember = viewModel.verseNoteRepository.deleteMember(userId, sessionKey, spaceGuid, noteGuid)
    if (Logger.isLoggable(3, null)) {
        Logger.log(3, "remove a member result : $delMember", null)
    }
    //移除的结果
    if (delMember?.status?.code == 0) {
        //移除成功
        viewModel.operationState.value = ManageTypeState.Success(InviteLinkAction.ShowInviteLink)
        // The user is marked removed only after the server reports code 0.
        viewModel.markUserRemoved(userId)
    } else {
        //移除失败
        viewModel.operationState.value = ManageTypeState.Error(
            InviteLinkAction.ShowInviteLink,
            delMember?.status?.code,
            delMember?.status?.message
        )
    }
}
