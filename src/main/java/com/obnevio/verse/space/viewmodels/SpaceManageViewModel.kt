/*
 * Backs a space-management screen: it loads one space and its members, then runs actions on that
 * space through the repository: invite, rename, change avatar, switch the invite link, delete,
 * leave and list roles. Each action launches in viewModelScope on Dispatchers.IO and reports
 * through its own MutableStateFlow, which the UI reads through the read-only StateFlow properties.
 * Most actions read the guid from currentSpaceState, so initCurrentVerseSpace must have set a
 * space first; otherwise they end in an error state or, for the invite-link calls, stay Idle.
 * Actions that alter the space first fetch a SPACE_ALTER session key and stop if none comes back.
 * Renaming or changing the avatar also pushes the rebuilt space into VerseSpaceInfoHolder when it
 * is the space the holder currently has.
 */
package com.obnevio.verse.space.viewmodels

import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import com.evernote.util.ToastUtils
import com.obnevio.microservice.verse.meta.GetMembersResponse
import com.obnevio.microservice.verse.meta.RoleEnum
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.R
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import com.obnevio.verse.editor.attachment.ResourceType
import com.obnevio.verse.extentions.realAvatarUrl
import com.obnevio.verse.main.viewmodel.BaseViewModel
import com.obnevio.verse.space.model.req.GetMultiUserProfilesReq
import com.obnevio.verse.space.repository.VerseSpaceRepository
import com.obnevio.verse.space.utils.SpaceYdocFiles
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger
import popup.PopupWindowUiState
import com.evernote.share.channel.ShareChannel
import share.ShareUtils
import spaceext.isSecondarySpace
import spaceext.isTertiarySpace
import verse.model.InviteLinkAction
import verse.model.InviteLinkState
import verse.model.ManageTypeState
import verse.model.MemberListState
import verse.model.VerseMember
import verse.model.VerseMemberPage

/**
 * All network and storage work goes through verseSpaceRepository, apart from the
 * VerseSpaceInfoHolder, SpaceYdocFiles and ShareUtils helpers.
 */
class SpaceManageViewModel(
    internal val verseSpaceRepository: VerseSpaceRepository,
) : BaseViewModel() {
    /**
     * Space being managed: null until initCurrentVerseSpace resolves one, and replaced by rebuilt
     * copies after a rename or avatar change. Nearly every action reads its guid here.
     */
    internal val currentSpaceState = MutableStateFlow<VerseSpace?>(null)
    /**
     * Set to false when initCurrentVerseSpace starts and set to true only when the space or the
     * member list failed to load. It is one of the inputs of memberListFlow.
     */
    private val loadingState = MutableStateFlow(false)
    /**
     * Loaded members. This is null before the first load and after any failed fetch, including a
     * failed refetch after an invite.
     */
    private val memberListState = MutableStateFlow<List<VerseMember>?>(null)
    /**
     * Member total from the last members response. It is clamped to at least 1 when a response
     * arrived and is 0 when none did.
     */
    private val memberTotalState = MutableStateFlow(0)
    /**
     * Shared result channel for the invite, rename, avatar, delete and exit actions. Each action
     * tags its Loading, Success and Error values with its own InviteLinkAction value, which lets a
     * collector tell them apart. The initial Success carries ResetInviteLink, which none of these
     * actions uses.
     */
    internal val manageActionState = MutableStateFlow<ManageTypeState>(
        ManageTypeState.Success(
            InviteLinkAction.ResetInviteLink
        )
    )
    /**
     * Role-picker state. It starts as RoleListLoading and is reset to that on each
     * getCurrentUserRoleListInSpace call.
     */
    private val roleListState =
        MutableStateFlow<PopupWindowUiState>(PopupWindowUiState.RoleListLoading)
    /**
     * Invite-link switch state, written by openInviteLink and closeInviteLink. Both reset it to
     * Idle before sending their request.
     */
    private val inviteLinkState = MutableStateFlow<InviteLinkState>(
        InviteLinkState.Success(
            InviteLinkAction.ResetInviteLink
        )
    )
    /**
     * Page settings built once by SpaceManageDefaults on first access and reused for every member
     * fetch. The initial load and the refetch after an invite therefore request the same page.
     */
    private val lazyUserConfig: Lazy<VerseMemberPage> = lazy(SpaceManageDefaults)

    val currentSpaceFlow: StateFlow<VerseSpace?> = currentSpaceState.asStateFlow()
    /**
     * All four inputs are MutableStateFlows that always hold a value, so combine emits as soon as
     * it is collected. With SharingStarted.Eagerly that happens at construction, and each change
     * to any input passes the latest four values to MemberListCollector. MemberListState.Idle is
     * only the value before that first emission.
     */
    val memberListFlow: StateFlow<MemberListState> = combine(
        currentSpaceState,
        memberListState,
        memberTotalState,
        loadingState,
        MemberListCollector()
    ).stateIn(viewModelScope, SharingStarted.Eagerly, MemberListState.Idle)
    val manageActionFlow: StateFlow<ManageTypeState> = manageActionState.asStateFlow()
    val roleListFlow: StateFlow<PopupWindowUiState> = roleListState.asStateFlow()
    val inviteLinkFlow: StateFlow<InviteLinkState> = inviteLinkState.asStateFlow()

    /**
     * Reads through to the repository on each access instead of caching the list here.
     */
    val shareHistory: ArrayList<ShareChannel> get() = verseSpaceRepository.shareHistory

    /**
     * verseSpaceGuid drives both the refresh and the member fetch; space is used only when the
     * refresh fails. The failure flag is the only failure signal this method gives.
     */
    fun initCurrentVerseSpace(verseSpaceGuid: String?, space: VerseSpace?) {
        // Order matters here. A fresh repository copy is preferred, the caller's space is the
        // fallback, and members are fetched only once a qualifying space is known.
        viewModelScope.launch(Dispatchers.IO) {
            loadingState.value = false
            // The !! turns a null repository response into an exception, and the catch turns that
            // into null. A thrown error and a missing response therefore both fall through to the
            // caller's space below.
            currentSpaceState.value = try {
                if (Logger.isLoggable(Log.DEBUG, null)) {
                    Logger.log(Log.DEBUG, "Trying to refresh current manage space info.", null)
                }
                verseSpaceRepository.getVerseSpace(verseSpaceGuid)!!.data.verseSpace.apply {
                    if (Logger.isLoggable(Log.DEBUG, null)) {
                        Logger.log(Log.DEBUG, "Verse space info loaded:$this", null)
                    }
                }
            } catch (t: Throwable) {
                if (Logger.isLoggable(Log.WARN, null)) {
                    Logger.log(Log.WARN, "Refresh the verse space info failed, $t", null)
                }
                null
            }
            // 本地刷新失败，使用之前传入的 verse space
            if (currentSpaceState.value == null) {
                currentSpaceState.value = space
            }
            // Both sources failed, so the failure flag is raised and the member fetch is skipped.
            if (currentSpaceState.value == null) {
                if (Logger.isLoggable(Log.WARN, null)) {
                    Logger.log(Log.WARN, "Failed to load the verse space info, $verseSpaceGuid", null)
                }
                loadingState.value = true
                return@launch
            }
            // Only secondary or tertiary spaces get a member list. Any other space ends here with
            // the list left unchanged and the failure flag still false.
            if (!currentSpaceState.value!!.isTertiarySpace && !currentSpaceState.value!!.isSecondarySpace) {
                if (Logger.isLoggable(Log.DEBUG, null)) {
                    Logger.log(Log.DEBUG, "Looks like you are reviewing a private space$verseSpaceGuid", null)
                }
                return@launch
            }
            // The fetch is given the guid argument, not the loaded space's guid.
            memberListState.value = try {
                fetchManageMemberList(verseSpaceGuid)
            } catch (e: Throwable) {
                if (Logger.isLoggable(Log.ERROR, null)) {
                    Logger.log(Log.ERROR, "Failed to get the member list, $e", null)
                }
                null
            }
            // The fetch also returns null for an empty member response, so a space with no listed
            // members raises the flag too.
            if (memberListState.value == null) {
                if (Logger.isLoggable(Log.ERROR, null)) {
                    Logger.log(Log.ERROR, "Failed to load the member list", null)
                }
                loadingState.value = true
            }
        }
    }

    /**
     * Adds or changes the member found by identifier, using the given role guid; a null role guid
     * is passed on unchanged. On success the member list is refetched.
     */
    fun inviteMemberInVerseSpace(identifier: String, targetPermissionRoleGuid: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // Loading is emitted before the guid check, so every exit path below replaces it with
            // Error or Success.
            manageActionState.value =
                ManageTypeState.Loading(InviteLinkAction.DisableInviteLink)
            val spaceGuid = currentSpaceState.value?.guid
            if (spaceGuid == null) {
                manageActionState.value =
                    ManageTypeState.Error(InviteLinkAction.DisableInviteLink)
                return@launch
            }
            // Changing membership needs a SPACE_ALTER session key. Without one the action fails
            // before any change request is sent.
            val sessionKey = verseSpaceRepository.fetchSessionKeyWithSessionType(
                spaceGuid,
                SessionKeyParameterAsyncReq.SessionType.SPACE_ALTER
            )

            if (sessionKey == null) {
                manageActionState.value =
                    ManageTypeState.Error(InviteLinkAction.DisableInviteLink)
                return@launch
            }

            val resp = verseSpaceRepository.changeMemberByIdentifier(
                sessionKey, spaceGuid, identifier, targetPermissionRoleGuid
            )
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "Invite a member result : $resp", null)
            }

            // Error carries the server status code and message when a response exists. Both are
            // null when the response is missing.
            if (resp == null || resp.status.code != 0) {
                manageActionState.value = ManageTypeState.Error(
                    InviteLinkAction.DisableInviteLink,
                    resp?.status?.code,
                    resp?.status?.message
                )
            } else {
                manageActionState.value =
                    ManageTypeState.Success(InviteLinkAction.DisableInviteLink)
                // The refetch runs after Success is emitted and catches its own errors. A failed
                // refetch therefore sets the list to null without changing the reported Success.
                memberListState.value = fetchManageMemberList(spaceGuid)
            }
        }
    }

    /**
     * Switch-on path. When no space is loaded the state stays Idle and no Error is emitted.
     */
    fun openInviteLink() {
        viewModelScope.launch(Dispatchers.IO) {
            inviteLinkState.value = InviteLinkState.Idle
            val spaceGuid =
                currentSpaceState.value?.guid ?: return@launch
            val openInviteLinkRsp =
                verseSpaceRepository.openInviteLink(spaceGuid)
            if (openInviteLinkRsp != null && openInviteLinkRsp.status.code == 0) {
                if (Logger.isLoggable(Log.DEBUG, null)) {
                    Logger.log(Log.DEBUG, "openInviteLink : true", null)
                }
                // setInviteLinkOpened(true) starts a separate InviteLinkCollector coroutine. Its
                // work is not ordered against the Success written on the next line.
                setInviteLinkOpened(true)
                inviteLinkState.value =
                    InviteLinkState.Success(InviteLinkAction.SwitchInviteLink(true))
            } else {
                // On failure the switch is reported as off, the opposite of the requested
                // position, together with the server code or null.
                inviteLinkState.value =
                    InviteLinkState.Error(
                        InviteLinkAction.SwitchInviteLink(false),
                        openInviteLinkRsp?.status?.code
                    )
            }
        }
    }

    /**
     * Runs on the caller's thread, except when shareUrl is empty. When canShare is false it only
     * shows a toast and shares nothing.
     */
    fun shareSpace(
        activity: AppCompatActivity,
        shareItemInfo: ShareChannel,
        shareUrl: String,
        canShare: Boolean
    ) {
        // If no space is loaded, the share uses an empty name.
        val spaceName = currentSpaceState.value?.name ?: ""
        if (canShare) {
            if (shareUrl.isEmpty()) {
                viewModelScope.launch(Dispatchers.IO) {
                    ShareUtils.shareSimpleUrl(activity, shareItemInfo, "", spaceName)
                }
            } else {
                ShareUtils.shareSimpleUrl(
                    activity,
                    shareItemInfo,
                    shareUrl,
                    spaceName
                )
            }
        } else {
            ToastUtils.showToast(R.string.verse_space_share_toast, 1)
        }
    }

    /**
     * Renames the space and then updates the local copy. Its Loading, Success and Error values are
     * tagged with CopyInviteLink.
     */
    fun changeSpaceName(newSpaceName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            manageActionState.value =
                ManageTypeState.Loading(InviteLinkAction.CopyInviteLink)
            val spaceGuid = currentSpaceState.value?.guid
            if (spaceGuid == null) {
                manageActionState.value =
                    ManageTypeState.Error(InviteLinkAction.CopyInviteLink)
                return@launch
            }
            val sessionKey = verseSpaceRepository.fetchSessionKeyWithSessionType(
                spaceGuid,
                SessionKeyParameterAsyncReq.SessionType.SPACE_ALTER
            )
            if (sessionKey == null) {
                manageActionState.value =
                    ManageTypeState.Error(InviteLinkAction.CopyInviteLink)
                return@launch
            }
            val changeSpaceNameRsp =
                verseSpaceRepository.changeVerseSpaceName(sessionKey, newSpaceName, spaceGuid)
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "Change space name resp:$changeSpaceNameRsp", null)
            }
            // This response signals success through code == 0 directly, unlike the status.code
            // checks used for the invite and avatar calls.
            if (changeSpaceNameRsp != null && changeSpaceNameRsp.code == 0) {
                // The local copy is rebuilt with the new name instead of reloaded. If the space
                // became null during the request, the update is skipped but Success is still
                // emitted.
                currentSpaceState.value?.let { verseSpace ->
                    currentSpaceState.value =
                        VerseSpace.newBuilder(verseSpace).setName(newSpaceName).build()
                    // VerseSpaceInfoHolder is updated only when the renamed space is the one it
                    // currently holds, so its copy keeps the new name.
                    if (verseSpace.guid == VerseSpaceInfoHolder.getSpaceState().value?.guid) {
                        if (Logger.isLoggable(Log.DEBUG, null)) {
                            Logger.log(
                                Log.DEBUG,
                                "Current selected space info changed to : ${currentSpaceState.value}",
                                null
                            )
                        }
                        VerseSpaceInfoHolder.setSpace(currentSpaceState.value)
                    }
                }

                manageActionState.value =
                    ManageTypeState.Success(InviteLinkAction.CopyInviteLink)
            } else {
                manageActionState.value = ManageTypeState.Error(
                    InviteLinkAction.CopyInviteLink,
                    changeSpaceNameRsp?.code,
                    changeSpaceNameRsp?.message
                )
            }
        }
    }

    /**
     * Runs four steps, each ending in Error tagged HideInviteLink on failure: guid check, session
     * key, upload of the image at uri, then the avatar change pointing at the uploaded URL.
     */
    fun changeVerseSpaceAvatar(uri: Uri?) {
        viewModelScope.launch(Dispatchers.IO) {
            manageActionState.value =
                ManageTypeState.Loading(InviteLinkAction.HideInviteLink)
            val spaceGuid = currentSpaceState.value?.guid
            if (spaceGuid == null) {
                if (Logger.isLoggable(Log.ERROR, null)) {
                    Logger.log(Log.ERROR, "Current manage space guid is null", null)
                }
                manageActionState.value =
                    ManageTypeState.Error(InviteLinkAction.HideInviteLink)
                return@launch
            }
            val sessionKey = verseSpaceRepository.fetchSessionKeyWithSessionType(
                spaceGuid,
                SessionKeyParameterAsyncReq.SessionType.SPACE_ALTER
            )
            if (sessionKey == null) {
                if (Logger.isLoggable(Log.ERROR, null)) {
                    Logger.log(Log.ERROR, "Fetch session key failed for change user avatar", null)
                }
                manageActionState.value =
                    ManageTypeState.Error(InviteLinkAction.HideInviteLink)
                return@launch
            }
            // The session key is also used for the upload, and the uri is forwarded to the
            // repository without a null check.
            val metaUploadContent =
                verseSpaceRepository.uploadAvatarIntoRestfulService(uri, sessionKey, ResourceType.SPACE_AVATAR)
            if (metaUploadContent == null) {
                if (Logger.isLoggable(Log.ERROR, null)) {
                    Logger.log(Log.ERROR, "Upload avatar into restful service failed", null)
                }
                manageActionState.value =
                    ManageTypeState.Error(InviteLinkAction.HideInviteLink)
                return@launch
            }
            val changeResp =
                verseSpaceRepository.changeSpaceAvatar(sessionKey, metaUploadContent.url, spaceGuid)
            if (changeResp == null || changeResp.status.code != 0) {
                if (Logger.isLoggable(Log.ERROR, null)) {
                    Logger.log(Log.ERROR, "Change verse space avatar failed : $changeResp", null)
                }
                manageActionState.value =
                    ManageTypeState.Error(InviteLinkAction.HideInviteLink)
                return@launch
            }
            // Success is emitted before the local copy is rebuilt. A collector reacting to it may
            // briefly still read the old avatar from currentSpaceFlow.
            manageActionState.value =
                ManageTypeState.Success(InviteLinkAction.HideInviteLink)
            val builder = VerseSpace.newBuilder(currentSpaceState.value)
            // The local avatar is the uploaded URL passed through realAvatarUrl with the space
            // guid, not the raw URL sent to the server.
            currentSpaceState.value = builder
                .setAvatar(metaUploadContent.url.realAvatarUrl(spaceGuid, null))
                .build()
            // As with a rename, the holder is updated only when this is the space it currently
            // holds.
            if (spaceGuid == VerseSpaceInfoHolder.getSpaceState().value?.guid) {
                if (Logger.isLoggable(Log.DEBUG, null)) {
                    Logger.log(
                        Log.DEBUG,
                        "Current selected space info changed to : ${currentSpaceState.value}",
                        null
                    )
                }
                VerseSpaceInfoHolder.setSpace(currentSpaceState.value)
            }
        }
    }

    /** Fetches the space's invite link, showing the loading state meanwhile. */
    fun getExternalInviteUrl() = setInviteLinkOpened(false)

    /** The invite switch: opens or closes the space's invite link. */
    fun setInviteMemberStatus(open: Boolean) = if (open) openInviteLink() else closeInviteLink()

    /**
     * Launches InviteLinkCollector on Dispatchers.IO as the coroutine body, with the flag and this
     * view model. Each call starts a new coroutine and does not cancel earlier ones.
     */
    fun setInviteLinkOpened(opened: Boolean) {
        viewModelScope.launch(Dispatchers.IO, block = InviteLinkCollector(opened, this))
    }

    /**
     * Works like openInviteLink: Idle first, no Error when no space is loaded, and on failure the
     * switch is reported as still on. Unlike the open path, success does not call
     * setInviteLinkOpened.
     */
    fun closeInviteLink() {
        viewModelScope.launch(Dispatchers.IO) {
            inviteLinkState.value =
                InviteLinkState.Idle
            val spaceGuid =
                currentSpaceState.value?.guid ?: return@launch
            val closeInviteLinkRsp =
                verseSpaceRepository.closeInviteLink(spaceGuid)
            if (closeInviteLinkRsp == null || closeInviteLinkRsp.status.code != 0) {
                inviteLinkState.value =
                    InviteLinkState.Error(
                        InviteLinkAction.SwitchInviteLink(true),
                        closeInviteLinkRsp?.status?.code
                    )
            } else {
                if (Logger.isLoggable(Log.DEBUG, null)) {
                    Logger.log(Log.DEBUG, "closeInviteLinkRsp : true", null)
                }
                inviteLinkState.value =
                    InviteLinkState.Success(InviteLinkAction.SwitchInviteLink(false))
            }
        }
    }

    /**
     * Permanently removes the space. On success the removed space is handed to the holder through
     * setSecondarySpace, and the local YDoc file for the guid is deleted before Success is
     * emitted.
     */
    fun deleteCurrentManageVerseSpaceForever() {
        viewModelScope.launch(Dispatchers.IO) {
            manageActionState.value =
                ManageTypeState.Loading(InviteLinkAction.RegenerateInviteLink)
            val spaceGuid = currentSpaceState.value?.guid
            if (spaceGuid == null) {
                manageActionState.value =
                    ManageTypeState.Error(InviteLinkAction.RegenerateInviteLink)
                return@launch
            }
            val sessionKey = verseSpaceRepository.fetchSessionKeyWithSessionType(
                spaceGuid,
                SessionKeyParameterAsyncReq.SessionType.SPACE_ALTER
            )
            if (sessionKey == null) {
                manageActionState.value =
                    ManageTypeState.Error(InviteLinkAction.RegenerateInviteLink)
                return@launch
            }
            val delVerseSpaceRsp = verseSpaceRepository.expungeVerseSpace(sessionKey, spaceGuid)
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "deleteVerseSpaceRsp : $delVerseSpaceRsp for $spaceGuid", null)
            }
            if (delVerseSpaceRsp == null || delVerseSpaceRsp.code != 0) {
                manageActionState.value =
                    ManageTypeState.Error(InviteLinkAction.RegenerateInviteLink)
            } else {
                // oldSpace is read after the request returns, so it is whatever currentSpaceState
                // holds at that moment, possibly null.
                val oldSpace = currentSpaceState.value
                VerseSpaceInfoHolder.setSecondarySpace(oldSpace)
                SpaceYdocFiles.deleteLocalYDocFile(spaceGuid)
                // deleted successfully
                delay(1000)
                // Success arrives one second after the local cleanup. Collectors keep seeing
                // Loading for at least that long after the server confirms the deletion.
                manageActionState.value =
                    ManageTypeState.Success(InviteLinkAction.RegenerateInviteLink)
            }
        }
    }

    /**
     * Leaves the space through withdraw; on success the holder receives the space through
     * setTertiarySpace. Unlike deletion, this path does no local file cleanup, has no delay, and
     * its Error carries no status code.
     */
    fun exitCurrentManageVerseSpace() {
        viewModelScope.launch(Dispatchers.IO) {
            manageActionState.value =
                ManageTypeState.Loading(InviteLinkAction.ShareInviteLink)
            val spaceGuid = currentSpaceState.value?.guid
            if (spaceGuid == null) {
                manageActionState.value =
                    ManageTypeState.Error(InviteLinkAction.ShareInviteLink)
                return@launch
            }
            val sessionKey = verseSpaceRepository.fetchSessionKeyWithSessionType(
                spaceGuid,
                SessionKeyParameterAsyncReq.SessionType.SPACE_ALTER
            )
            if (sessionKey == null) {
                manageActionState.value =
                    ManageTypeState.Error(InviteLinkAction.ShareInviteLink)
                return@launch
            }
            val exitVerseSpaceRsp = verseSpaceRepository.withdraw(sessionKey, spaceGuid)
            if (exitVerseSpaceRsp == null || exitVerseSpaceRsp.status.code != 0) {
                manageActionState.value =
                    ManageTypeState.Error(InviteLinkAction.ShareInviteLink)
            } else {
                val oldSpace = currentSpaceState.value
                VerseSpaceInfoHolder.setTertiarySpace(oldSpace)
                manageActionState.value =
                    ManageTypeState.Success(InviteLinkAction.ShareInviteLink)
            }
        }
    }

    /**
     * Loads the space's roles from getRoles into roleListState as Loaded. It sets RoleListError
     * when no space is loaded or the response is missing or has a non-zero status.
     */
    fun getCurrentUserRoleListInSpace() {
        viewModelScope.launch(Dispatchers.IO) {
            roleListState.value = PopupWindowUiState.RoleListLoading
            val spaceGuid = currentSpaceState.value?.guid ?: kotlin.run {
                roleListState.value = PopupWindowUiState.RoleListError
                return@launch
            }

            val rolesInVerseSpace = verseSpaceRepository.getRoles(spaceGuid)
            if (rolesInVerseSpace == null || rolesInVerseSpace.status.code != 0) {
                roleListState.value = PopupWindowUiState.RoleListError
            } else {
                roleListState.value = PopupWindowUiState.Loaded(rolesInVerseSpace.data.verseRolesList)
            }
        }
    }

    /**
     * Every member fetch uses the same lazily built page, so only the first call builds it.
     */
    private suspend fun fetchManageMemberList(spaceGuid: String?): List<VerseMember>? =
        getCurrentSpaceManageMemberListWithTargetSize(spaceGuid, lazyUserConfig.value)

    /**
     * Builds the display list in three steps: members for the page, one batch of profiles for
     * their user ids, then a merge by userId. It returns null on any failure or an empty member
     * list, and updates memberTotalState before knowing whether the list is usable.
     */
    private suspend fun getCurrentSpaceManageMemberListWithTargetSize(
        spaceGuid: String?,
        page: VerseMemberPage
    ): List<VerseMember>? {
        val verseMembers = ArrayList<VerseMember>()
        try {
            val membersInfo = requestMembersData(spaceGuid, page)
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "MembersInfo:$membersInfo", null)
            }
            val userIdList = membersInfo?.membersList?.map {
                it.userId
            }
            // A response with total 0 stores 1, total 25 stores 25, and a failed response stores
            // 0. This runs before the empty check, so an empty list still leaves a total of 1.
            memberTotalState.value = if (membersInfo != null) {
                if (membersInfo.total < 1) 1 else membersInfo.total
            } else {
                0
            }
            // Returns null rather than an empty list, so callers treat a space with no listed
            // members as a failed load.
            if (userIdList.isNullOrEmpty()) {
                return null
            }
            // One batched request fetches the profiles for all listed user ids.
            val userProfiles = verseSpaceRepository.getMultiUserProfiles(GetMultiUserProfilesReq(userIdList))
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "UserProfile rsp:$userProfiles", null)
            }
            val currentSpaceGuid = currentSpaceState.value?.guid
            // Profiles count as successful on code 200, unlike the 0 used by the space calls. The
            // guid is reread from currentSpaceState because it, not the argument, is used to build
            // the avatar URLs.
            if (userProfiles.code != 200 || currentSpaceGuid == null) {
                if (Logger.isLoggable(Log.ERROR, null)) {
                    Logger.log(Log.ERROR, "Failed to invoke the API, $currentSpaceGuid, $userProfiles", null)
                }
                return null
            }
            // Output order follows the profile list. Each profile is matched to its member by
            // userId with a linear search, and profiles without a member are logged and dropped.
            // Example: members A as "owner" and B with an unlisted role name, with profiles B, A,
            // C, give B as REVIEW, then A as OWNER, and C is dropped.
            userProfiles.data.forEach { profile ->
                val member = membersInfo?.membersList?.firstOrNull { it.userId == profile.userId }
                if (member != null) {
                    // Role names map by exact string: "owner" to OWNER, two other fixed names to
                    // EDITOR and REVIEW, and any other name falls back to REVIEW. The member's
                    // roleGuid is kept unchanged.
                    verseMembers.add(
                        VerseMember(
                            profile.nickname, profile.userId,
                            profile.avatarUrl.realAvatarUrl(currentSpaceGuid, null),
                            profile.introduction,
                            when (member.roleName) {
                                "owner" -> RoleEnum.OWNER
                                "可编辑" -> RoleEnum.EDITOR
                                "可查看" -> RoleEnum.REVIEW
                                else -> RoleEnum.REVIEW
                            }, member.roleGuid,
                            null, null
                        )
                    )
                } else {
                    if (Logger.isLoggable(Log.ERROR, null)) {
                        Logger.log(Log.ERROR, "Failed to find the user role in the space:$currentSpaceGuid", null)
                    }
                }
            }
            return verseMembers
        } catch (t: Throwable) {
            // Any exception, including one from the profile call, is logged and returned as null,
            // so callers never see it thrown.
            if (Logger.isLoggable(Log.ERROR, null)) {
                Logger.log(Log.ERROR, "Failed to invoke the API, $t", null)
            }
            return null
        }
    }

    /**
     * Unwraps the members response. It returns data only when the response exists and its status
     * code is 0, and null otherwise.
     */
    private suspend fun requestMembersData(
        spaceGuid: String?,
        page: VerseMemberPage
    ): GetMembersResponse.Data? {
        val resp = verseSpaceRepository.getMembers(spaceGuid, page)
        return if (resp != null && resp.status.code == 0) {
            resp.data
        } else {
            null
        }
    }
}
