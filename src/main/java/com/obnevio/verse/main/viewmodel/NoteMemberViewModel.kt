/*
 * Backs the member list and member operations of one note. Changing a permission, inviting and
 * exiting each run on the IO dispatcher in the same order: set operationState to Loading, fetch a
 * session key, call the repository, then set Success or Error tagged with an InviteLinkAction. A
 * missing session key gives an Error without a code. The paged member list is filtered against
 * removedUserIds, which markUserRemoved grows and clearRemovedUsers resets. The roles popup state
 * is loaded on the first collection of the member list.
 */
package com.obnevio.verse.main.viewmodel

import androidx.paging.PagingData
import androidx.paging.filter
import verse.model.VerseMember
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.obnevio.microservice.verse.meta.RoleEnum
import com.obnevio.microservice.verse.meta.VerseRole
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import com.obnevio.verse.main.repository.VerseNoteRepository
import logging.Logger
import verse.model.InviteLinkAction
import verse.model.ManageTypeState
import popup.PopupWindowUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Keeps each member whose userId is not in removedUser. The check is a linear scan of the list for
 * every item.
 */
class NoteMemberFilter {

    suspend operator fun invoke(
        data: PagingData<VerseMember>,
        removedUser: List<Long>,
    ): PagingData<VerseMember> {
        return data.filter {
            !removedUser.contains(it.userId)
        }
    }
}

class NoteMemberViewModel(
    internal val verseNoteRepository: VerseNoteRepository
) : BaseViewModel() {
    /**
     * This starts as RoleListLoading, and getNoteMembers fetches roles only while it still holds
     * that value. After a Loaded or RoleListError result, later collections do not fetch roles
     * again.
     */
    private val rolesState =
        MutableStateFlow<PopupWindowUiState>(PopupWindowUiState.RoleListLoading)
    /**
     * Observers see a Success for ResetInviteLink before any operation has run.
     */
    internal val operationState = MutableStateFlow<ManageTypeState>(
        ManageTypeState.Success(InviteLinkAction.ResetInviteLink)
    )
    /**
     * The list is replaced with a new instance on every change instead of being mutated, so the
     * StateFlow emits and the member list is filtered again.
     */
    private val removedUserIds = MutableStateFlow<MutableList<Long>>(ArrayList())

    val operationStates = operationState.asStateFlow()

    val rolesStates = rolesState.asStateFlow()

    fun changePermissionMember(
        spaceGuid: String, noteGuid: String, verseMember: VerseMember, targetVerseRole: VerseRole
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            operationState.value = ManageTypeState.Loading(InviteLinkAction.EnableInviteLink)

            val sessionKey = verseNoteRepository
                .fetchSessionKeyWithSessionType(
                    spaceGuid, noteGuid, SessionKeyParameterAsyncReq.SessionType.SPACE_ALTER
                )
            // With a null session key, no change is sent and the Error carries no code or message.
            sessionKey?.let {
                val result = verseNoteRepository.changeMemberByUserId(
                    sessionKey, spaceGuid, noteGuid, verseMember.userId, targetVerseRole.roleGuid
                )
                if (Logger.isLoggable(3, null)) {
                    Logger.log(3, "change a member permission result : ${result}", null)
                }
                // Only status code 0 counts as success. A null result gives an Error whose code
                // and message are null.
                if (result != null && result.status.code == 0) {
                    operationState.value = ManageTypeState.Success(InviteLinkAction.EnableInviteLink)
                    // Updates the passed member object in place by role name. "owner" maps to
                    // OWNER, and the two other literal names map to EDITOR and REVIEW. Any other
                    // name falls back to REVIEW.
                    when (targetVerseRole.roleName) {
                        "owner" -> verseMember.rolePermission = RoleEnum.OWNER
                        "\u53ef\u7f16\u8f91" -> verseMember.rolePermission = RoleEnum.EDITOR
                        "\u53ef\u67e5\u770b" -> verseMember.rolePermission = RoleEnum.REVIEW
                        else -> {
                            verseMember.rolePermission = RoleEnum.REVIEW
                        }
                    }
                    verseMember.roleGuid = targetVerseRole.roleGuid
                } else {
                    operationState.value = ManageTypeState.Error(
                        InviteLinkAction.EnableInviteLink, result?.status?.code, result?.status?.message
                    )
                }
            } ?: run {
                operationState.value = ManageTypeState.Error(InviteLinkAction.EnableInviteLink)
            }
        }
    }

    fun clearRemovedUsers() {
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "clearRemovedUsers", null)
        }
        // Every member hidden by markUserRemoved shows again the next time the filtered list is
        // combined.
        removedUserIds.value = arrayListOf()
    }

    fun exitVerseNote(verseSpaceGuid: String, verseNoteGuid: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Exiting uses the RevokeInviteLink tag and a RESOURCE_ALTER session key, while
            // changing a permission and inviting use SPACE_ALTER.
            operationState.value = ManageTypeState.Loading(InviteLinkAction.RevokeInviteLink)

            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "exitVerseNote start ${verseNoteGuid}", null)
            }

            val sessionKey = verseNoteRepository
                .fetchSessionKeyWithSessionType(
                    verseSpaceGuid, verseNoteGuid, SessionKeyParameterAsyncReq.SessionType.RESOURCE_ALTER
                )
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "exitVerseNote fetchSessionKey done ", null)
            }
            sessionKey?.let {
                if (Logger.isLoggable(3, null)) {
                    Logger.log(3, "exitVerseNote exitVerseNote grpc start ", null)
                }
                val result = verseNoteRepository.withdraw(sessionKey, verseSpaceGuid, verseNoteGuid)
                if (Logger.isLoggable(3, null)) {
                    Logger.log(3, "exitVerseNote note result : ${result}", null)
                }
                if (result != null && result.status.code == 0) {
                    operationState.value = ManageTypeState.Success(InviteLinkAction.RevokeInviteLink)
                } else {
                    // Unlike changing a permission or inviting, this Error passes on no status
                    // code or message.
                    operationState.value = ManageTypeState.Error(InviteLinkAction.RevokeInviteLink)
                }
            } ?: run {
                if (Logger.isLoggable(5, null)) {
                    Logger.log(5, "exitVerseNote: sessionKey is null", null)
                }
                operationState.value = ManageTypeState.Error(InviteLinkAction.RevokeInviteLink)
            }

        }
    }

    fun loadCurrentUserRoles(spaceGuid: String, noteGuid: String) {
        // The state is set on the calling thread before the launch, so it reads RoleListLoading at
        // once while the fetch runs.
        rolesState.value = PopupWindowUiState.RoleListLoading
        viewModelScope.launch(Dispatchers.IO) {
            val rolesInVerseSpace = verseNoteRepository.getRoles(spaceGuid, noteGuid)
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "getCurrentUserRoleListInSpace : $rolesInVerseSpace", null)
            }
            // A null response or a nonzero code gives RoleListError. Otherwise the response's role
            // list is published.
            if (rolesInVerseSpace != null && rolesInVerseSpace.status.code == 0) {
                rolesState.value = PopupWindowUiState.Loaded(rolesInVerseSpace.data.verseRolesList)
            } else {
                rolesState.value = PopupWindowUiState.RoleListError
            }
        }
    }

    /**
     * Each call builds a new chain. The paged repository flow runs on IO and starts the roles load
     * on first collection if roles are still loading. The first cachedIn shares the fetched pages.
     * The combine then filters them again whenever removedUserIds emits, so after
     * markUserRemoved(42), members with userId 42 disappear without a new page request. The second
     * cachedIn caches the filtered result.
     */
    fun getNoteMembers(spaceGuid: String, noteGuid: String): Flow<PagingData<VerseMember>> {
        return verseNoteRepository.getNotePagingFlow(spaceGuid, noteGuid)
            .flowOn(Dispatchers.IO)
            .onStart {
                if (rolesStates.value is PopupWindowUiState.RoleListLoading) {
                    loadCurrentUserRoles(spaceGuid, noteGuid)
                }
            }
            .cachedIn(viewModelScope)
            // hide members that were removed locally
            .combine(removedUserIds) { data, removed ->
                data.filter { verseMember: VerseMember ->
                    !removed.contains(verseMember.userId)
                }
            }
            .cachedIn(viewModelScope)
    }

    fun inviteMember(
        spaceGuid: String, noteGuid: String, identifier: String, targetPermissionRoleGuid: String?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "inviteMemberInVerseNote: Start inviting an user for $identifier", null)
            }
            // This action is tagged DisableInviteLink, and its Loading state is set only after the
            // start is logged.
            operationState.value = ManageTypeState.Loading(InviteLinkAction.DisableInviteLink)
            val sessionKey = verseNoteRepository
                .fetchSessionKeyWithSessionType(
                    spaceGuid, noteGuid, SessionKeyParameterAsyncReq.SessionType.SPACE_ALTER
                )
            sessionKey?.let {
                val result = verseNoteRepository.changeMemberByIdentifier(
                    sessionKey, spaceGuid, noteGuid, identifier, targetPermissionRoleGuid.orEmpty()
                )
                if (Logger.isLoggable(3, null)) {
                    Logger.log(3, "Invite a member result : $result", null)
                }
                if (result != null && result.status.code == 0) {
                    operationState.value = ManageTypeState.Success(InviteLinkAction.DisableInviteLink)
                } else {
                    operationState.value = ManageTypeState.Error(
                        InviteLinkAction.DisableInviteLink, result?.status?.code, result?.status?.message
                    )
                }
            } ?: run {
                operationState.value = ManageTypeState.Error(InviteLinkAction.DisableInviteLink)
            }
        }
    }

    fun removeMember(spaceGuid: String, userId: Long, noteGuid: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Removal is delegated to removeMemberInVerseNoteAction with this view model. Note
            // that noteGuid is passed before userId, the reverse of this method's parameter order.
            removeMemberInVerseNoteAction(this@NoteMemberViewModel, spaceGuid, noteGuid, userId)
        }
    }

    /**
     * Builds a new list with userId first, followed by the earlier ids: [7] becomes [9, 7] after
     * marking 9. Duplicates are not checked.
     */
    fun markUserRemoved(userId: Long){
        removedUserIds.update { removedIds ->
            val newList = mutableListOf<Long>(userId)
            newList.addAll(removedIds)
            newList
        }
    }
}
