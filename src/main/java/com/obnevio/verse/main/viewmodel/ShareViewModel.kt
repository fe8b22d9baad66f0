/*
 * Runs a note's share bottom sheet and its invite and role popups by publishing StateFlows that
 * coroutines on the IO dispatcher update. openShareMenu moves the sheet from loading to either
 * loaded or empty by chaining four suspend lookups: share permission, short URL, user role and
 * member count. Each lookup wraps a helper object that receives the continuation inside
 * suspendCancellableCoroutine. Once the sheet is loaded, a permission observer is started, and
 * updateInvitedVerseMembers can swap in a fresh member count. Companion helpers pick a share title
 * per channel and check the network, and resetState returns every flow to its starting value.
 */
package com.obnevio.verse.main.viewmodel

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewModelScope
import com.evernote.util.ToastUtils
import com.obnevio.login.AppGlobals
import com.obnevio.microservice.verse.meta.ShareStatusEnum
import com.obnevio.microservice.verse.meta.UserRole
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import com.obnevio.verse.main.model.CreateShareParameter
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.main.model.VerseMainState
import com.obnevio.verse.main.model.ShareState.ShareEmpty
import com.obnevio.verse.main.model.ShareState.ShareLoaded
import com.obnevio.verse.main.model.ShareState.ShareLoading
import com.obnevio.verse.main.repository.VerseNoteRepository
import com.obnevio.verse.space.repository.VerseSpaceRepository
import com.obnevio.verse.utils.NetworkMonitor
import com.obnevio.verse.utils.EventHolder
import com.obnevio.verse.R
import verse.model.InviteLinkAction
import verse.model.InviteLinkState
import verse.model.ManageTypeState
import verse.model.VerseMemberPage
import logging.Logger
import popup.PopupWindowUiState
import com.evernote.share.channel.ShareChannel
import share.ShareUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

@StabilityInferred(parameters = 0)
class ShareViewModel(
    internal val verseNoteRepository: VerseNoteRepository,
    internal val verseSpaceRepository: VerseSpaceRepository
) : BaseViewModel() {

    companion object {

        /**
         * Shares through ShareUtils only when hasSharePermission is true. For example, an empty
         * noteName on WEIBO is shared with the weibo_share_title string, while "Plan" on any
         * channel outside the when's listed ones becomes share_panel_note_title formatted with
         * "Plan".
         */
        @JvmStatic
        fun shareNote(
            activity: AppCompatActivity,
            shareItemInfo: ShareChannel,
            shareUrl: String,
            noteName: String,
            hasSharePermission: Boolean
        ) {
            // Without permission nothing is shared and only the share_no_permission toast appears.
            if (hasSharePermission) {
                // An empty name falls back to the no_title string for the title only, because the
                // raw noteName is still passed as the last argument at the share call.
                var shareTitle = if (noteName.isEmpty()) {
                    activity.getString(R.string.no_title)
                } else {
                    noteName
                }
                // Chat channels keep the plain title, Weibo uses a fixed title, the rest wrap it
                when (shareItemInfo) {
                    // The empty branch leaves shareTitle as the plain or fallback title.
                    ShareChannel.WECHAT, ShareChannel.MOMENTS, ShareChannel.QQ, ShareChannel.QZONE -> {
                    }

                    ShareChannel.WEIBO -> shareTitle = activity.getString(R.string.weibo_share_title)

                    else -> shareTitle =
                        activity.getString(R.string.share_panel_note_title, shareTitle)
                }
                ShareUtils.share(activity, shareItemInfo, shareUrl, shareTitle, true, noteName)
            } else {
                ToastUtils.show(R.string.share_no_permission, 1)
            }
        }

        /**
         * Returns NetworkMonitor.isConnected and shows the network_error toast only on false, so
         * callers can stop early when it returns false.
         */
        @JvmStatic
        fun checkNetworkOrToast(): Boolean =
            if (NetworkMonitor.isConnected) {
                true
            } else {
                ToastUtils.show(R.string.network_error, 1)
                false
            }
    }

    /**
     * Created by SharePlatformsInitializer on first access and then cached by lazy for the life of
     * the ViewModel.
     */
    internal val sharePlatforms: VerseMemberPage by lazy(SharePlatformsInitializer)
    /**
     * Null means no sheet is shown, and resetState puts this value back.
     */
    internal val _bottomSheetUiState: MutableStateFlow<VerseMainState?> = MutableStateFlow(null)
    /**
     * This starting value and the one below are the same values that resetState restores.
     */
    internal val _inviteResultState: MutableStateFlow<ManageTypeState> =
        MutableStateFlow(ManageTypeState.Success(InviteLinkAction.ResetInviteLink))
    internal val _permissionState: MutableStateFlow<InviteLinkState> =
        MutableStateFlow(InviteLinkState.Success(InviteLinkAction.ResetInviteLink))
    /**
     * Starts in RoleListLoading, and both getCurrentUserRoleListInNote and resetState set it back
     * to loading.
     */
    internal val _roleList: MutableStateFlow<PopupWindowUiState> = MutableStateFlow(PopupWindowUiState.RoleListLoading)
    /**
     * setShareResult stores the chosen channel with its share parameters here, and passing null
     * clears it.
     */
    internal var shareResult: Pair<ShareChannel, CreateShareParameter>? = null


    val bottomSheetUiState: StateFlow<VerseMainState?> = _bottomSheetUiState.asStateFlow()

    fun getShareTargets() = verseNoteRepository.getShareTargets()

    /**
     * With permission, the work is handed to changeShareStatusAction on the IO dispatcher;
     * otherwise only a toast is shown. hasUpdatePermission defaults to true, so callers that omit
     * it always proceed.
     */
    fun changeShareStatus(
        activity: AppCompatActivity,
        spaceGuid: String,
        noteGuid: String,
        shareStatus: ShareStatusEnum,
        hasUpdatePermission: Boolean = true,
        authorized: Boolean = false
    ) {
        if (hasUpdatePermission) {
            viewModelScope.launch(Dispatchers.IO) {
                changeShareStatusAction(this@ShareViewModel, spaceGuid, noteGuid, shareStatus, authorized, activity)
            }
        } else {
            ToastUtils.show(R.string.share_no_permission, 1)
        }
    }

    fun openShareMenu(spaceGuid: String, slotGuid: String?, verseNoteGuid: String, noteTitle: String?, noteInDirectoryTreeType: DirectoryTreeType) {
        viewModelScope.launch(Dispatchers.IO) {
            // Loading is published first so the sheet can open before any lookup returns.
            _bottomSheetUiState.value = VerseMainState.SharePanelCreate(ShareLoading)

            // The permission lookup receives the nullable slotGuid and runs before the null check
            // below.
            val hasSharePermission = hasSharePermission(slotGuid, verseNoteGuid)
            // A null slot ends in ShareEmpty because the share URL needs a slotGuid.
            if (slotGuid == null) {
                if (Logger.isLoggable(Log.ERROR, null)) {
                    Logger.log(Log.ERROR, "slotGuid is null", null)
                }
                _bottomSheetUiState.value = VerseMainState.SharePanelCreate(ShareEmpty)
                return@launch
            }
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "spaceGuid: $spaceGuid, slotGuid： $slotGuid", null)
            }
            val shortUrl = buildShareUrl(
                spaceGuid = spaceGuid,
                slotGuid = slotGuid
            ).run { getShortUrl(this) }
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "shortUrl is loaded: $shortUrl", null)
            }

            val userRole = getUserMeta(spaceGuid)
            // A missing role is treated like every other failed lookup: the sheet falls back to
            // ShareEmpty.
            if (userRole == null) {
                if (Logger.isLoggable(Log.ERROR, null)) {
                    Logger.log(Log.ERROR, "getUserPermissionInThisSpace is null", null)
                }
                _bottomSheetUiState.value = VerseMainState.SharePanelCreate(ShareEmpty)
                return@launch
            }

            // Only a non-null member count yields ShareLoaded; a null noteTitle is stored as an
            // empty name.
            getVerseMembersCount(spaceGuid, verseNoteGuid)?.let {
                _bottomSheetUiState.value = VerseMainState.SharePanelCreate(
                    ShareLoaded(
                        CreateShareParameter(
                            shortUrl = shortUrl,
                            slotGuid = slotGuid,
                            spaceGuid = spaceGuid,
                            verseNoteGuid = verseNoteGuid,
                            verseNoteName = noteTitle ?: "",
                            shareOpen = hasSharePermission
                        ),
                        userRole,
                        it,
                        noteInDirectoryTreeType
                    )
                )
                // The permission observer is started only after the sheet has reached the loaded
                // state.
                shareNotePermissionObserver(spaceGuid, verseNoteGuid)
            } ?: run {
                if (Logger.isLoggable(Log.ERROR, null)) {
                    Logger.log(Log.ERROR, "verseMembersInThisNote is null", null)
                }
                _bottomSheetUiState.value = VerseMainState.SharePanelCreate(ShareEmpty)
            }
        }
    }

    /**
     * slotGuid appears twice in the URL, once in the path and once as the fromNote query value.
     */
    private fun buildShareUrl(spaceGuid: String, slotGuid: String): String =
        "https://static." + AppGlobals.accountManager.account.user.getBootstrapServiceHost() +
            "/verse/share/" + spaceGuid + "/" + slotGuid + "/?fromNote=" + slotGuid + "&flatten=false"

    // Each lookup runs on the IO dispatcher and resumes the caller with its result
    private suspend fun hasSharePermission(slotGuid: String?, verseNoteGuid: String): Boolean =
        suspendCancellableCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {
                // The helper is invoked with the launched coroutine's scope and resumes the
                // suspended caller with the share-open flag.
                GetShareStatusContinuation(this@ShareViewModel, verseNoteGuid, slotGuid, continuation)(this)
            }
        }

    /**
     * Suspends the caller until GetShortUrlContinuation resumes it with the short form of longUrl.
     */
    private suspend fun getShortUrl(longUrl: String): String =
        suspendCancellableCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {
                GetShortUrlContinuation(this@ShareViewModel, longUrl, continuation)(this)
            }
        }

    /**
     * A null result means no role was found, which openShareMenu treats as failure.
     */
    private suspend fun getUserMeta(spaceGuid: String): UserRole? =
        suspendCancellableCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {
                GetUserRoleContinuation(this@ShareViewModel, spaceGuid, continuation)(this)
            }
        }

    /**
     * Used both by openShareMenu and by updateInvitedVerseMembers; null means no count is
     * available.
     */
    internal suspend fun getVerseMembersCount(spaceGuid: String, verseNoteGuid: String): Int? =
        suspendCancellableCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {
                GetVerseMembersCoroutine(spaceGuid, verseNoteGuid, continuation)
            }
        }

    /**
     * Every call launches a separate observer coroutine in viewModelScope.
     */
    private fun shareNotePermissionObserver(spaceGuid: String, verseNoteGuid: String) {
        viewModelScope.launch(Dispatchers.IO) {
            ShareNotePermissionObserver(this@ShareViewModel, spaceGuid, verseNoteGuid)()
        }
    }

    fun setShareResult(result: Pair<ShareChannel, CreateShareParameter>?) {
        shareResult = result
    }

    /**
     * Refreshes only the member count, and only while the sheet is in the loaded state. The share
     * parameter, role and tree type are copied unchanged from the current state.
     */
    fun updateInvitedVerseMembers(spaceGuid: String, verseNoteGuid: String) {
        viewModelScope.launch(Dispatchers.IO) {
            if (_bottomSheetUiState.value.let {
                    it is VerseMainState.SharePanelCreate
                            && it.status is ShareLoaded
                }) {
                val membersCount = getVerseMembersCount(spaceGuid, verseNoteGuid)
                // The sheet may have changed while the count was loading
                val current = _bottomSheetUiState.value
                if (membersCount != null && current.let {
                        it is VerseMainState.SharePanelCreate
                                && it.status is ShareLoaded
                    }) {
                    // The write succeeds only if the state still equals the snapshot taken after
                    // loading, so a sheet that was reset or reopened meanwhile is not overwritten.
                    _bottomSheetUiState.compareAndSet(current, VerseMainState.SharePanelCreate(
                        ShareLoaded(
                            (current as VerseMainState.SharePanelCreate).status.let {
                                it as ShareLoaded
                            }.shareParameter,
                            current.status.let {
                                it as ShareLoaded
                            }.userPermissionInSpace,
                            membersCount,
                            current.status.let {
                                it as ShareLoaded
                            }.noteInDirectoryTreeType
                        )
                    ))
                    return@launch
                }
                // This is reached when the count is null or the sheet stopped being loaded while
                // the count was loading.
                if (Logger.isLoggable(Log.ERROR, null)) {
                    Logger.log(Log.ERROR, "verseMembersInThisNote is null for update, ${_bottomSheetUiState.value}", null)
                }
            } else {
                // Logged when the sheet is not in the loaded state at call time, and nothing is
                // fetched.
                if (Logger.isLoggable(Log.WARN, null)) {
                    Logger.log(Log.WARN, "Oops!!! updateInvitedVerseMembers is called, but the bottom sheet is not opened, ${_bottomSheetUiState.value}", null)
                }
            }
        }
    }

    val roleList = _roleList.asStateFlow()
    val inviteResult = _inviteResultState.asStateFlow()

    /**
     * Publishes loading, then either Loaded with the roles or RoleListError, which includes the
     * case of a null response.
     */
    fun getCurrentUserRoleListInNote(spaceGuid: String, noteGuid: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _roleList.value = PopupWindowUiState.RoleListLoading
            val rolesResp = verseNoteRepository.getRoles(spaceGuid, noteGuid)
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "getCurrentUserRoleListInNote :$rolesResp", null)
            }
            // A status code of 0 counts as success here, and the invite result at the success
            // check below uses the same rule.
            if (rolesResp != null && rolesResp.status.code == 0) {
                val verseRoles = rolesResp.data.verseRolesList
                _roleList.value = PopupWindowUiState.Loaded(verseRoles)
            } else {
                _roleList.value = PopupWindowUiState.RoleListError
            }
        }
    }

    /** Whether the signed-in account has a bound mobile number. */
    fun isPhoneBound(): Boolean = !AppGlobals.accountManager.account.user.getUserBindedMobile().isNullOrEmpty()

    /**
     * Synchronously restores all four flows to their starting values.
     */
    fun resetState() {
        _bottomSheetUiState.value = null
        _inviteResultState.value = ManageTypeState.Success(InviteLinkAction.ResetInviteLink)
        _roleList.value = PopupWindowUiState.RoleListLoading
        _permissionState.value = InviteLinkState.Success(InviteLinkAction.ResetInviteLink)
    }

    val permission = _permissionState.asStateFlow()

    /**
     * Fetches a SPACE_ALTER session key first and then changes the member. The outcome is
     * published to inviteResult with the response's code and message on failure.
     */
    fun inviteMemberInVerseNote(spaceGuid: String, noteGuid: String, identifier: String, targetPermissionRoleGuid: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val verseNoteKey = verseNoteRepository.fetchSessionKeyWithSessionType(
                spaceGuid, noteGuid, SessionKeyParameterAsyncReq.SessionType.SPACE_ALTER
            ) ?: run {
                // Without a session key, the member change is never attempted.
                _inviteResultState.value = ManageTypeState.Error(InviteLinkAction.DisableInviteLink)
                return@launch
            }
            // A null targetPermissionRoleGuid is sent as an empty string.
            val changeMemberResp = verseNoteRepository.changeMemberByIdentifier(
                verseNoteKey, spaceGuid, noteGuid, identifier, targetPermissionRoleGuid.orEmpty()
            )
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "Invite a member result : $changeMemberResp", null)
            }
            if (changeMemberResp != null && changeMemberResp.status.code == 0) {
                _inviteResultState.value = ManageTypeState.Success(InviteLinkAction.DisableInviteLink)
            } else {
                _inviteResultState.value = ManageTypeState.Error(
                    InviteLinkAction.DisableInviteLink,
                    changeMemberResp?.status?.code,
                    changeMemberResp?.status?.message
                )
            }
        }
    }


    /**
     * Built by ShareHelperInitializer on first access and cached by lazy.
     */
    internal val shareHelper: EventHolder<Unit> by lazy(ShareHelperInitializer)

    /**
     * Cancels the share helper; because it is lazy, the first call also creates it.
     */
    internal fun handlePermissionChanged() {
        shareHelper.cancel()
    }

    /**
     * Does the same cancel as handlePermissionChanged, for use when the share flow ends.
     */
    internal fun releaseShareHelper() {
        shareHelper.cancel()
    }

}
