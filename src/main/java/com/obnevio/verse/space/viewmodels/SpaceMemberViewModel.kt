/*
 * Backs a space's member screen. It holds the current space, loads that space's role list, pages
 * its members, and runs permission changes, invitations and removals through VerseSpaceRepository.
 * Each write operation follows the same steps: read the guid of the space set by setSpace, fetch a
 * SPACE_ALTER session key, call the repository, then report Loading, Success or Error on
 * memberOperationFlow. Successful removals add the user id to a shared list, and that list is
 * combined with the paged member flow. The first collection of that member flow starts the role
 * fetch published on roleListFlow.
 */
package com.obnevio.verse.space.viewmodels

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.obnevio.microservice.verse.meta.RoleEnum
import com.obnevio.microservice.verse.meta.VerseRole
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import com.obnevio.verse.main.viewmodel.BaseViewModel
import com.obnevio.verse.space.repository.VerseSpaceRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import verse.model.InviteLinkAction
import verse.model.ManageTypeState
import verse.model.VerseMember
import popup.PopupWindowUiState

class SpaceMemberViewModel(
    private val repository: VerseSpaceRepository
) : BaseViewModel() {

    /**
     * Null until setSpace is called. While it is null, every operation ends in an Error state
     * without reaching the repository.
     */
    private val spaceFlow = MutableStateFlow<VerseSpace?>(null)

    private val roleListState = MutableStateFlow<PopupWindowUiState>(PopupWindowUiState.RoleListLoading)
    /**
     * Starts as Success tagged ResetInviteLink. Each operation tags its states with its own action
     * so observers can tell which one finished: permission change uses EnableInviteLink, invite
     * uses DisableInviteLink and removal uses ShowInviteLink.
     */
    private val memberOperationState = MutableStateFlow<ManageTypeState>(ManageTypeState.Success(InviteLinkAction.ResetInviteLink))

    //已经被移除的用户
    private val removedUserIds = MutableStateFlow(mutableListOf<Long>())

    val memberOperationFlow = memberOperationState.asStateFlow()
    val roleListFlow = roleListState.asStateFlow()

    private fun updateRemovedUserIds(userId: Long) {
        // Builds a fresh list with the new id first: adding 7 to [3, 5] gives [7, 3, 5]. The new,
        // unequal list makes the StateFlow emit, which re-runs the combined member flow. A
        // repeated id is added again.
        removedUserIds.update { oldList ->
            val list = mutableListOf(userId)
            list.addAll(oldList)
            list
        }
    }

    /**
     * 变更空间成员的权限
     */
    fun changePermissionMemberInVerseSpace(
        spaceMember: VerseMember,
        targetVerseRole: VerseRole
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Loading is set before the guid check, so a missing space shows Loading and then
            // Error.
            memberOperationState.value = ManageTypeState.Loading(InviteLinkAction.EnableInviteLink)
            val guid = spaceFlow.value?.guid
            if (guid == null) {
                memberOperationState.value = ManageTypeState.Error(InviteLinkAction.EnableInviteLink)
                return@launch
            }
            val sessionKey = repository.fetchSessionKeyWithSessionType(
                guid,
                SessionKeyParameterAsyncReq.SessionType.SPACE_ALTER
            )
            if (sessionKey == null) {
                memberOperationState.value = ManageTypeState.Error(InviteLinkAction.EnableInviteLink)
                return@launch
            }
            val changePermissionResult = repository.changeMember(spaceMember.userId, sessionKey, guid, targetVerseRole.roleGuid)
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "change a member permission result : $changePermissionResult", null)
            }
            // Only a non-null result with status code 0 counts as success.
            if (changePermissionResult != null && changePermissionResult.status.code == 0) {
                memberOperationState.value = ManageTypeState.Success(InviteLinkAction.EnableInviteLink)
                // On success the caller's member object is changed in place. The name "owner" maps
                // to OWNER, two other names map to EDITOR and REVIEW, and any other name falls
                // back to REVIEW.
                spaceMember.rolePermission = when(targetVerseRole.roleName) {
                    "owner" -> RoleEnum.OWNER
                    "可编辑" -> RoleEnum.EDITOR
                    "可查看" -> RoleEnum.REVIEW
                    else -> RoleEnum.REVIEW
                }
                spaceMember.roleGuid = targetVerseRole.roleGuid
            } else {
                // The error carries the server's code and message when a result came back. Both
                // are null when the repository returned null.
                memberOperationState.value =
                    ManageTypeState.Error(InviteLinkAction.EnableInviteLink, changePermissionResult?.status?.code, changePermissionResult?.status?.message)
            }
        }
    }

    fun clearRemovedUsers() {
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "clearRemovedUsers", null)
        }
        // If the list is already empty, StateFlow sees an equal value and does not emit again.
        removedUserIds.value = mutableListOf()
    }

    fun getCurrentUserRoleListInSpace() {
        // Set synchronously before the coroutine starts, so observers see Loading at once. This is
        // also the state that the onStart check in getSpaceMembers looks for.
        roleListState.value = PopupWindowUiState.RoleListLoading
        viewModelScope.launch(Dispatchers.IO) {
            val guid = spaceFlow.value?.guid
            if (guid == null) {
                roleListState.value = PopupWindowUiState.RoleListError
                return@launch
            }
            val result = repository.getRoles(guid)
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "getCurrentUserRoleListInSpace : $result", null)
            }
            // Any successful result publishes its role list, even an empty one. Everything else
            // becomes RoleListError.
            if (result != null && result.status.code == 0) {
                val roleList = result.data.verseRolesList
                roleListState.value = PopupWindowUiState.Loaded(roleList)
            } else {
                roleListState.value = PopupWindowUiState.RoleListError
            }
        }
    }

    /**
     * Builds a new flow on every call. The first cachedIn shares the loaded pages, so each change
     * to removedUserIds re-runs RemovedUserFilter on cached paging data without reloading. The
     * second cachedIn caches the combined result in viewModelScope.
     */
    fun getSpaceMembers(spaceId: String): Flow<PagingData<VerseMember>> {
        // spaceId is used as given and is independent of the space stored by setSpace, which the
        // role fetch uses.
        return repository.getMembersPagingFlow(spaceId).flowOn(Dispatchers.IO)
            .onStart {
                // Fetches roles only while the state is RoleListLoading, which is also the initial
                // value. After Loaded or RoleListError, a new collection does not refetch. A
                // collection that starts while a fetch is still running launches a second fetch.
                if (roleListFlow.value is PopupWindowUiState.RoleListLoading) {
                    getCurrentUserRoleListInSpace()
                }
            }.cachedIn(viewModelScope)
            .combine(removedUserIds, RemovedUserFilter())
            .cachedIn(viewModelScope)
    }

    /**
     * 保存当前空间
     */
    fun setSpace(space: VerseSpace?) {
        // Replaces the space for later operations. Coroutines that have already read the guid keep
        // using the old one.
        this.spaceFlow.value = space
    }

    /**
     * targetPermissionRoleGuid may be null and is passed unchanged to changeMemberByIdentifier. A
     * successful invite changes no local state and does not touch the member flow.
     */
    fun inviteMemberInVerseSpace(identifier: String, targetPermissionRoleGuid: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            memberOperationState.value = ManageTypeState.Loading(InviteLinkAction.DisableInviteLink)
            val guid = spaceFlow.value?.guid
            if (guid == null) {
                memberOperationState.value = ManageTypeState.Error(InviteLinkAction.DisableInviteLink)
                return@launch
            }
            val sessionKey = repository.fetchSessionKeyWithSessionType(
                guid,
                SessionKeyParameterAsyncReq.SessionType.SPACE_ALTER
            )
            if (sessionKey == null) {
                memberOperationState.value = ManageTypeState.Error(InviteLinkAction.DisableInviteLink)
                return@launch
            }
            val changeResult = repository.changeMemberByIdentifier(
                sessionKey,
                guid,
                identifier,
                targetPermissionRoleGuid
            )
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "Invite a member result : $changeResult", null)
            }
            if (changeResult != null && changeResult.status.code == 0) {
                memberOperationState.value = ManageTypeState.Success(InviteLinkAction.DisableInviteLink)
            } else {
                memberOperationState.value =
                    ManageTypeState.Error(InviteLinkAction.DisableInviteLink, changeResult?.status?.code, changeResult?.status?.message)
            }
        }
    }

    /**
     * 删除空间成员
     */
    fun removeMemberInVerseSpace(userId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            memberOperationState.value = ManageTypeState.Loading(InviteLinkAction.ShowInviteLink)
            val guid = spaceFlow.value?.guid
            if (guid == null) {
                memberOperationState.value = ManageTypeState.Error(InviteLinkAction.ShowInviteLink)
                return@launch
            }
            val sessionKey = repository.fetchSessionKeyWithSessionType(
                guid,
                SessionKeyParameterAsyncReq.SessionType.SPACE_ALTER
            )
            if (sessionKey == null) {
                memberOperationState.value = ManageTypeState.Error(InviteLinkAction.ShowInviteLink)
                return@launch
            }
            val removeMemberResult = repository.deleteMember(sessionKey, guid, userId)
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "remove a member result : $removeMemberResult", null)
            }
            if (removeMemberResult != null && removeMemberResult.status.code == 0) {
                memberOperationState.value = ManageTypeState.Success(InviteLinkAction.ShowInviteLink)
                // The id is recorded only after the server reports success, so the combined member
                // flow re-emits with it.
                updateRemovedUserIds(userId)
            } else {
                memberOperationState.value =
                    ManageTypeState.Error(InviteLinkAction.ShowInviteLink, removeMemberResult?.status?.code, removeMemberResult?.status?.message)
            }
        }
    }
}
