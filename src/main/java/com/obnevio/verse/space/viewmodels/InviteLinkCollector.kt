/*
 * A suspending function object that looks up the first invite link for the view model's current
 * space through its repository. It reports loading, success or error into the view model's
 * manageActionState. When silence is true, no Loading state is shown beforehand.
 */
package com.obnevio.verse.space.viewmodels

import kotlinx.coroutines.CoroutineScope
import logging.Logger
import verse.model.InviteLinkAction
import verse.model.ManageTypeState

internal class InviteLinkCollector(
  private val silence: Boolean,
  private val viewModel: SpaceManageViewModel
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    if (!silence) {
      viewModel.manageActionState.value = ManageTypeState.Loading(InviteLinkAction.GetInviteLink(""))
    }
    // With no current space it returns here, so a Loading state set just above stays in place.
    val guid = viewModel.currentSpaceState.value?.guid ?: return
    val inviteLinkRsp = viewModel.verseSpaceRepository.getInviteLink(guid)
    // A status code of 0 counts as success. An empty or null link list still gives Success with an
    // empty link, and only the first link is used. The error state carries the status code, which
    // is null when the response itself is null.
    if (inviteLinkRsp != null && inviteLinkRsp.status.code == 0) {
      Logger.d { "getInviteLink :${inviteLinkRsp.data.linksList}" }
      val links = inviteLinkRsp.data.linksList

      if (links.isNullOrEmpty()) {
        viewModel.manageActionState.value = ManageTypeState.Success(InviteLinkAction.GetInviteLink(""))
      } else {
        viewModel.manageActionState.value = ManageTypeState.Success(InviteLinkAction.GetInviteLink(links[0].link))
      }
    } else {
      viewModel.manageActionState.value = ManageTypeState.Error(InviteLinkAction.GetInviteLink(""), inviteLinkRsp?.status?.code)
    }
  }
}
