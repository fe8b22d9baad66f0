/*
 * Fetches an invite link for the view model's current space and reports progress through
 * manageActionState as Loading, then Success or Error. On success it opens a share of the link for
 * the given channel and space name. The share runs in a coroutine on the main dispatcher launched
 * in the caller's scope, so load can return before the share starts.
 */
package com.obnevio.verse.space.viewmodels

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.evernote.share.channel.ShareChannel
import logging.Logger
import share.ShareUtils
import verse.model.InviteLinkAction
import verse.model.ManageTypeState

class InviteLinkShareLoader(
    private val viewModel: SpaceManageViewModel,
    private val activity: AppCompatActivity,
    private val shareItemInfo: ShareChannel,
    private val spaceName: String
) {
    suspend fun load(scope: CoroutineScope) {
        viewModel.manageActionState.value =
            ManageTypeState.Loading(InviteLinkAction.GetInviteLink(""))
        // With no current space, the method returns here and the state stays at Loading.
        val guid = viewModel.currentSpaceState.value?.guid ?: return
        val rsp = viewModel.verseSpaceRepository.getInviteLink(guid)
        if (rsp != null && rsp.status.code == 0) {
            Logger.d { "getInviteLinkAndShareOpen :${rsp.data.linksList}" }
            if (rsp.data.linksList.isNullOrEmpty()) {
                viewModel.manageActionState.value =
                    ManageTypeState.Error(InviteLinkAction.GetInviteLink(""))
            } else {
                // Only the first link is used when the response holds several.
                val inviteLink = rsp.data.linksList[0].link

                viewModel.manageActionState.value =
                    ManageTypeState.Success(InviteLinkAction.GetInviteLink(inviteLink))
                // showShareUrl
                scope.launch(Dispatchers.Main) {
                    // If the activity is finishing, no share is shown, although the state has
                    // already been set to Success.
                    if (!activity.isFinishing) {
                        ShareUtils.shareSimpleUrl(
                            activity,
                            shareItemInfo,
                            inviteLink,
                            spaceName
                        )
                    } else {
                        Logger.e { "getInviteLinkAndShareOpen : activity is null or isFinishing" }
                    }
                }
            }
        } else {
            // The status code is passed with the error; it is null when there is no response.
            viewModel.manageActionState.value =
                ManageTypeState.Error(InviteLinkAction.GetInviteLink(""), rsp?.status?.code)
        }
    }
}
