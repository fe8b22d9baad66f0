/*
 * Manages a user's spaces: listing them, switching the active one, creating new ones, refreshing
 * space yDoc data and starting or reporting a space data upgrade. Public methods set a
 * MutableStateFlow synchronously or launch a coroutine in viewModelScope, and the UI observes the
 * read-only flows exposed below. Helper objects get this view model as an argument and drive much
 * of the work, which is why many fields are internal. switchVerseSpace ties the parts together: it
 * resolves a target space from the server list, fills in its yDoc strings, starts space setup,
 * runs the upgrade check and then publishes the space to VerseSpaceInfoHolder.
 */
package com.obnevio.verse.space.viewmodels

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.evernote.client.tracker.EvernoteTracker
import com.obnevio.login.AppGlobals
import com.obnevio.microservice.verse.meta.UserRole
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.datalayer.DataLayerManager
import com.obnevio.verse.datalayer.model.event.WebSpaceDataUpgradeStatusChangedEvent
import com.obnevio.verse.datalayer.model.event.WebSpaceYDocChangeAsyncReqEvent
import com.obnevio.verse.datalayer.model.req.GetDataUpgradeStatusAsyncReq
import com.obnevio.verse.datalayer.model.req.SetupSpaceParameterAsyncReq
import com.obnevio.verse.datalayer.model.rsp.DataLayerResponseStatus
import com.obnevio.verse.datalayer.model.rsp.GetDataUpgradeStatusAsyncRsp
import com.obnevio.verse.datalayer.model.rsp.GetSpaceYdocParameterAsyncRsp
import com.obnevio.verse.extentions.realAvatarUrl
import com.obnevio.verse.main.model.LoadState
import com.obnevio.verse.main.model.LoadingType
import com.obnevio.verse.main.model.SpaceState
import com.obnevio.verse.main.model.SpacesState
import com.obnevio.verse.main.model.UpgradeState
import com.obnevio.verse.main.model.VerseMainState
import com.obnevio.verse.main.viewmodel.BaseViewModel
import com.obnevio.verse.space.model.rsp.UpgradeVerseSpaceRsp
import com.obnevio.verse.space.repository.VerseSpaceRepository
import com.obnevio.verse.space.utils.SpaceYdocFiles
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import com.obnevio.verse.utils.EventHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import verse.model.CreateSpaceParameter
import verse.model.SpaceSwitchResult
import verse.model.SpaceType

/**
 * Every server call goes through verseSpaceRepository, and every coroutine here runs in
 * viewModelScope, so all of them end when the view model is cleared.
 */
class SpaceViewModel(internal val verseSpaceRepository: VerseSpaceRepository) : BaseViewModel() {

    /**
     * Internal so that the list loader and other collectors can publish results; null means no
     * list UI is shown, and cancelVerseSpaceLoading resets it to null.
     */
    internal val verseSpaceListState = MutableStateFlow<VerseMainState?>(null)
    private val spaceSheetState = MutableStateFlow<VerseMainState?>(null)
    private val spaceTypeState = MutableStateFlow<VerseMainState?>(null)
    /**
     * Null means no upgrade UI is shown. verseSpaceUseEffect moves it to UpgradeStarted or
     * UpgradeFailed, and clearUpgradeState or enterVerseSpaceAfterSpaceDataUpgraded return it to
     * null.
     */
    internal val upgradeState = MutableStateFlow<UpgradeState?>(null)
    internal val createSpaceState = MutableStateFlow<LoadState?>(null)
    internal var selectedVerseSpace: VerseSpace? = null
    /**
     * Starts as Dismissed, and each switch writes Dismissed again before it begins, so a collector
     * sees a fresh Success or Failure for every attempt, even when the same space is chosen twice.
     */
    internal val currentSpaceState =
        MutableStateFlow<SpaceSwitchResult>(SpaceSwitchResult.Dismissed)

    val verseSpaceListStateFlow: StateFlow<VerseMainState?> = verseSpaceListState.asStateFlow()

    val spaceSheetStateFlow: StateFlow<VerseMainState?> = spaceSheetState.asStateFlow()

    val spaceTypeStateFlow: StateFlow<VerseMainState?> = spaceTypeState.asStateFlow()

    val upgradeStateFlow: StateFlow<UpgradeState?> = upgradeState.asStateFlow()

    val createSpaceStateFlow: StateFlow<LoadState?> = createSpaceState.asStateFlow()

    val currentSpaceStateFlow: StateFlow<SpaceSwitchResult> = currentSpaceState.asStateFlow()

    /**
     * loadVerseSpaceList runs list loads through cancelPreviousThenRun, and both
     * cancelVerseSpaceLoading and stopLoading call cancel on this helper.
     */
    internal val loadingHelper by lazy { EventHolder<Unit>() }

    internal val spaceList = ArrayList<VerseSpace>()

    /**
     * A MutableSharedFlow with no replay or buffer: emit suspends until every current subscriber
     * has taken the value, and a value emitted while nothing is collecting is lost. yDocEvents
     * below behaves the same way.
     */
    internal val spaceEvents = MutableSharedFlow<Unit>()
    val spaceEventsFlow: SharedFlow<Unit> = spaceEvents.asSharedFlow()

    internal val yDocEvents = MutableSharedFlow<Unit>()
    val yDocEventsFlow: SharedFlow<Unit> = yDocEvents.asSharedFlow()

    /**
     * Started Eagerly in viewModelScope, so it follows the holder's space name from construction
     * onward, even with no UI collector. It is null until a space is set.
     */
    val defaultNotebookName: StateFlow<String?> =
        VerseSpaceInfoHolder.getSpaceState().map { it?.name }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Two independent collectors read the same command flow. Each is given the event classes it
     * handles, so yDoc change events and upgrade status events are dispatched separately.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            // An unlimited buffer keeps every pending command if this collector falls behind, so
            // no yDoc change event is dropped. The upgrade-status collector below has no buffer,
            // so it suspends the upstream instead.
            DataLayerManager.commandFlow.buffer(Channel.UNLIMITED).collect(
                SpaceDocChangeCollector(
                    arrayOf<Class<*>>(WebSpaceYDocChangeAsyncReqEvent::class.java),
                    this@SpaceViewModel
                )
            )
        }
        viewModelScope.launch(Dispatchers.IO) {
            DataLayerManager.commandFlow.collect(
                DataUpgradeStatusCollector(
                    arrayOf<Class<*>>(WebSpaceDataUpgradeStatusChangedEvent::class.java),
                    this@SpaceViewModel
                )
            )
        }
    }

    /**
     * Every call launches another pair of long-lived collectors, so this should run once per view
     * model. Otherwise each permission change is handled more than once.
     */
    fun initObserveSpacePermissionChanged() {
        viewModelScope.launch(Dispatchers.IO) {
            VerseSpaceInfoHolder.getSpaceState().collect(
                SpacePermissionCollector(this@SpaceViewModel)
            )
        }
        // The launch block is a SharePermissionObserver instance used as the coroutine body, so it
        // runs with this coroutine's scope as its receiver.
        viewModelScope.launch(Dispatchers.IO, block = SharePermissionObserver())
    }

    /**
     * Collecting a StateFlow never completes, so this coroutine lasts until viewModelScope is
     * cancelled. Like the permission observers, it is added again on every call.
     */
    fun initVerseSpace() {
        viewModelScope.launch(Dispatchers.IO) {
            DataLayerManager
                .statusStateFlow
                .collect(
                    DataLayerStatusCollector(this@SpaceViewModel)
                )
        }
    }

    /**
     * The loading state is set on the caller's thread before launching, so the UI shows loading at
     * once, even if the launched load is later cancelled.
     */
    fun loadVerseSpaceList() {
        checkUserActiveStatus()
        verseSpaceListState.value = VerseMainState.VerseSpaceList(SpacesState.SpacesLoading)
        viewModelScope.launch(Dispatchers.IO) {
            // The inner `this` is the launched CoroutineScope, which is handed to SpaceListLoader
            // alongside the view model.
            loadingHelper.cancelPreviousThenRun { SpaceListLoader(this@SpaceViewModel, this).load() }
        }
    }

    fun showUpgradeInProgress() {
        upgradeState.value = UpgradeState.UpgradeStarted
    }

    fun resetSpaceType() {
        spaceTypeState.value = null
        createSpaceState.value = null
    }

    fun resetSpaceSheet() {
        spaceSheetState.value = null
        createSpaceState.value = null
    }

    /**
     * Cancels any in-flight load and also clears the list and create states, unlike stopLoading,
     * which only cancels.
     */
    fun cancelVerseSpaceLoading() {
        loadingHelper.cancel()
        verseSpaceListState.value = null
        createSpaceState.value = null
    }

    /**
     * Returns (published space, raw space from the list) on success. On failure it returns (null,
     * stub), where the stub is a VerseSpace carrying only the requested guid, or null if no
     * request exists. For example, with request guid "g1" and a failing list call, the result is
     * (null, VerseSpace{guid="g1"}). element is mutated in place: its yDoc fields are filled in
     * below.
     */
    internal suspend fun switchVerseSpace(element: SetupSpaceParameterAsyncReq.SetupSpaceReq?): Pair<VerseSpace?, VerseSpace?> {
        var tempVerseSpace: VerseSpace? = null
        var tempSetupSpaceReq = element
        val spaceListRsp = verseSpaceRepository.getMyVerseSpaces()
        if (Logger.isLoggable(Log.DEBUG, null)) {
            Logger.log(Log.DEBUG, "switchVerseSpace: verseSpacesRsp=$spaceListRsp", null)
        }
        // A status code of 0 counts as success. Any other code, or a null response, ends the
        // switch without changing any state.
        if (spaceListRsp == null || spaceListRsp.status.code != 0) {
            return Pair(null, tempSetupSpaceReq?.let {
                VerseSpace.newBuilder().setGuid(it.spaceGuid).build()
            })
        }

        // 如果 element 为 null，加载 VerseSpace 列表的第一个
        if (tempSetupSpaceReq != null) {
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "switchVerseSpace: use the parameter from local.$tempSetupSpaceReq", null)
            }
            val count = spaceListRsp.data.verseSpaceCount
            // A linear scan that keeps the first list entry whose guid matches the requested one.
            for (i in 0 until count) {
                val temp = spaceListRsp.data.getVerseSpace(i)
                if (temp.guid == tempSetupSpaceReq.spaceGuid) {
                    tempVerseSpace = temp
                    break
                }
            }
            if (tempVerseSpace == null) {
                if (Logger.isLoggable(Log.WARN, null)) {
                    Logger.log(
                        Log.WARN,
                        "Not found the (${tempSetupSpaceReq}) in GRPC list. Switching to default space.",
                        null
                    )
                }
                // Falls back to the first space in the list. The null branch never recurses, so
                // this goes at most one level deep, but the space list is fetched a second time.
                return switchVerseSpace(null)
            }
        } else {
            // An empty list leaves both temporaries null, so the check below returns (null, null).
            if (spaceListRsp.data.verseSpaceCount > 0) {
                tempVerseSpace = spaceListRsp.data.getVerseSpace(0)
                // Set the tempSetupSpaceReq
                tempSetupSpaceReq = SetupSpaceParameterAsyncReq.SetupSpaceReq(
                    tempVerseSpace.guid,
                    AppGlobals.accountManager.account.userId
                )
                if (Logger.isLoggable(Log.DEBUG, null)) {
                    Logger.log(Log.DEBUG, "switchVerseSpace: use the parameter from remote.$tempSetupSpaceReq", null)
                }
            }
        }

        // Reached only through the else branch with an empty list, because the non-null branch
        // either finds a space or returns earlier.
        if (tempVerseSpace == null || tempSetupSpaceReq == null) {
            if (Logger.isLoggable(Log.ERROR, null)) {
                Logger.log(
                    Log.ERROR,
                    "switchVerseSpace: selectedVerseSpace or tempSetupSpaceReq is null($tempSetupSpaceReq)",
                    null
                )
            }
            return Pair(null, tempSetupSpaceReq?.let {
                VerseSpace.newBuilder().setGuid(it.spaceGuid).build()
            })
        }

        // 点进 homepage 统计
        val selectedSpaceGuid = tempVerseSpace.guid
        EvernoteTracker.trackEventWithParams(
            "verse_homepage",
            "page_shown",
            "",
            mapOf("page" to "homepage", "event_type" to "show", "space_ID" to selectedSpaceGuid)
        )

        // Try to get the space yDoc file
        val verseSpaceYDoc = tempSetupSpaceReq.yDocStr
        // Only a null or empty yDoc is replaced, by the locally saved file for this guid. A yDoc
        // passed in by the caller takes precedence.
        if (verseSpaceYDoc.isNullOrEmpty()) {
            tempSetupSpaceReq.yDocStr = SpaceYdocFiles.readLocalYDoc(tempSetupSpaceReq.spaceGuid)
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "verseSpaceyDoc is null:${tempSetupSpaceReq.yDocStr.isNullOrEmpty()}", null)
            }
        } else {
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "switchVerseSpace: use the yDoc from parameter.", null)
            }
        }
        // try to get the favorite yDoc
        val favoriteYDoc = tempSetupSpaceReq.favoriteYDocStr
        // The favorite yDoc follows the same rule but is read from the account's user object
        // instead of a file.
        if (favoriteYDoc.isNullOrEmpty()) {
            tempSetupSpaceReq.favoriteYDocStr =
                AppGlobals.accountManager.account.user
                    .getVerseSpaceFavoriteYdoc(tempSetupSpaceReq.spaceGuid)
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "favoriteYDoc is null:${tempSetupSpaceReq.favoriteYDocStr.isNullOrEmpty()}", null)
            }
        } else {
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "switchVerseSpace: use the favoriteYDoc from parameter.", null)
            }
        }
        if (Logger.isLoggable(Log.DEBUG, null)) {
            Logger.log(Log.DEBUG, "switchVerseSpace: Try to switching space to $tempSetupSpaceReq", null)
        }
        // Launched without awaiting it and on viewModelScope's default dispatcher rather than IO.
        // Setup therefore runs at the same time as the upgrade check on the next line.
        viewModelScope.launch { SetupSpaceContinuation(this@SpaceViewModel, tempSetupSpaceReq).run() }
        // Awaited here. In the NEED_UPGRADE case it suspends until the upgrade continuation
        // resumes, so switchVerseSpace does not return until then.
        verseSpaceUseEffect(selectedSpaceGuid)

        // A copy of the list entry with its avatar resolved through realAvatarUrl. The unmodified
        // entry is still returned as the pair's second element.
        val newTempVerseSpace = VerseSpace.newBuilder(tempVerseSpace)
            .setAvatar(realAvatarUrl(tempVerseSpace.avatar, selectedSpaceGuid, null)).build()

        // Publishing to the holder updates defaultNotebookName and anything else observing
        // getSpaceState.
        VerseSpaceInfoHolder.setSpace(newTempVerseSpace)
        return Pair(newTempVerseSpace, tempVerseSpace)
    }

    /**
     * Here `guid` is the pair's second element, a VerseSpace stub or null, and it is passed on as
     * the Failure payload.
     */
    fun switchDefaultVerseSpace() {
        viewModelScope.launch(Dispatchers.IO) {
            currentSpaceState.value = SpaceSwitchResult.Dismissed

            val (space, guid) = switchVerseSpace(null)
            if (space != null) {
                currentSpaceState.value = SpaceSwitchResult.Success(space)
            } else {
                currentSpaceState.value = SpaceSwitchResult.Failure(guid)
            }
        }
    }

    /**
     * Wraps the chosen space's guid and the current user id in a fresh request with no yDoc
     * strings, so switchVerseSpace loads both from local storage.
     */
    fun switchVerseSpace(verseSpace: VerseSpace) {
        viewModelScope.launch(Dispatchers.IO) {
            currentSpaceState.value = SpaceSwitchResult.Dismissed

            val spaceReq = SetupSpaceParameterAsyncReq.SetupSpaceReq(
                verseSpace.guid,
                AppGlobals.accountManager.account.userId
            )
            val (tempVerseSpace, targetVerseSpace) = switchVerseSpace(spaceReq)
            if (tempVerseSpace != null) {
                currentSpaceState.value = SpaceSwitchResult.Success(tempVerseSpace)
            } else {
                currentSpaceState.value = SpaceSwitchResult.Failure(targetVerseSpace)
            }
        }
    }

    /**
     * Returns null both when the response is null and when its status code is not 0, so callers
     * cannot tell those cases apart.
     */
    suspend fun fetchUserRole(spaceGuid: String): UserRole? {
        val rsp = verseSpaceRepository.getUserRole(spaceGuid)
        return if (rsp != null && rsp.status.code == 0) {
            rsp.data.userRole
        } else {
            null
        }
    }

    /**
     * ydocParam is used only in the log message. The fetched content is saved, and a null response
     * is only logged as a warning.
     */
    internal suspend fun innerTryUpdatingSpaceyDoc(
        yDocChangedSpaceGuid: String,
        ydocParam: GetSpaceYdocParameterAsyncRsp.SpaceYdoc?
    ) {
        val spaceyDocRsp = verseSpaceRepository.getSpaceYDoc(yDocChangedSpaceGuid)
        if (spaceyDocRsp != null) {
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(
                    Log.DEBUG,
                    "innerTryUpdatingSpaceyDoc: spaceyDocRsp is not null, since ${ydocParam?.spaceGuid}, $yDocChangedSpaceGuid",
                    null
                )
            }
            SpaceYdocFiles.saveYDoc(spaceyDocRsp.result.content)
        } else {
            if (Logger.isLoggable(Log.WARN, null)) {
                Logger.log(Log.WARN, "Failed to fetch the space yDoc", null)
            }
        }
    }

    /**
     * The decision depends on the last yDoc in the holder. If there is none, fetch. If last is
     * "A", the change is for "B" and force is false, fetch "B". If last is "A", the change is for
     * "A" and force is false, ignore it. If force is true, fetch only when the changed guid equals
     * the currently selected space's guid; otherwise ignore it.
     */
    fun tryUpdatingSpaceyDoc(yDocChangedSpaceGuid: String, forceUpdateCurrentSelectedSpaceyDoc: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            if (Logger.isLoggable(Log.DEBUG, null)) {
                val selectedGuid = VerseSpaceInfoHolder.getSpaceState().value?.guid
                Logger.log(
                    Log.DEBUG,
                    "tryUpdatingSpaceyDoc: $yDocChangedSpaceGuid, selectedGuid: $selectedGuid, forceUpdate: $forceUpdateCurrentSelectedSpaceyDoc",
                    null
                )
            }
            val lastSelectedSpaceyDoc = VerseSpaceInfoHolder.getYdocState().value
            if (lastSelectedSpaceyDoc == null) {
                if (Logger.isLoggable(Log.DEBUG, null)) {
                    Logger.log(Log.DEBUG, "tryUpdatingSpaceyDoc： lastSelectedSpaceyDoc == null", null)
                }
                innerTryUpdatingSpaceyDoc(yDocChangedSpaceGuid, null)
            } else {
                if (lastSelectedSpaceyDoc.spaceGuid != yDocChangedSpaceGuid && !forceUpdateCurrentSelectedSpaceyDoc) {
                    if (Logger.isLoggable(Log.DEBUG, null)) {
                        Logger.log(Log.DEBUG, "tryUpdatingSpaceyDoc： space guid changed", null)
                    }
                    innerTryUpdatingSpaceyDoc(yDocChangedSpaceGuid, lastSelectedSpaceyDoc)
                } else if (yDocChangedSpaceGuid == VerseSpaceInfoHolder.getSpaceState().value?.guid &&
                    forceUpdateCurrentSelectedSpaceyDoc
                ) {
                    if (Logger.isLoggable(Log.DEBUG, null)) {
                        Logger.log(Log.DEBUG, "tryUpdatingSpaceyDoc： forceUpdateCurrentSelectedSpaceyDoc", null)
                    }
                    innerTryUpdatingSpaceyDoc(yDocChangedSpaceGuid, lastSelectedSpaceyDoc)
                } else {
                    if (Logger.isLoggable(Log.DEBUG, null)) {
                        Logger.log(Log.DEBUG, "Looks like the guid is not changed, so ignore this update request", null)
                    }
                }
            }
        }
    }

    /**
     * Decides whether the selected space needs its data upgraded and reflects that in
     * upgradeState. Only a missing role or a null upgrade result sets UpgradeFailed.
     */
    suspend fun verseSpaceUseEffect(selectedSpaceGuid: String) {
        val spaceUserRole = fetchUserRole(selectedSpaceGuid)
        if (spaceUserRole == null) {
            if (Logger.isLoggable(Log.WARN, null)) {
                Logger.log(Log.WARN, "verseSpaceUseEffect: spaceUserRole is null", null)
            }
            upgradeState.value = UpgradeState.UpgradeFailed(selectedSpaceGuid)
            return
        }

        // Only editors (2) and owners (1) may upgrade the space data
        if (spaceUserRole.roleEnumValue != 2 && spaceUserRole.roleEnumValue != 1) {
            if (Logger.isLoggable(Log.WARN, null)) {
                Logger.log(Log.WARN, "verseSpaceUseEffect: role is not editor or owner, so the upgrade is skipped.", null)
            }
            // Viewers get no upgrade UI, so any earlier upgrade state is cleared rather than left
            // in place.
            upgradeState.value = null
            return
        }

        val req = GetDataUpgradeStatusAsyncReq(
            GetDataUpgradeStatusAsyncReq.GetDataUpgradeStatusParamReq(
                selectedSpaceGuid, selectedSpaceGuid
            )
        )
        val verseSpaceDataUpgradeStatusRsp = verseSpaceRepository.getVerseSpaceDataUpgradeStatus(req)
        if (Logger.isLoggable(Log.DEBUG, null)) {
            Logger.log(Log.DEBUG, "verseSpaceUseEffect: verseSpaceDataUpgradeStatusRsp=$verseSpaceDataUpgradeStatusRsp", null)
        }
        // When the status query fails, the method returns without touching upgradeState, so
        // whatever value it held before stays.
        if (verseSpaceDataUpgradeStatusRsp?.result?.status != DataLayerResponseStatus.SUCCESS) {
            if (Logger.isLoggable(Log.WARN, null)) {
                Logger.log(Log.WARN, "verseSpaceUseEffect: getVerseSpaceDataUpgradeStatus failed", null)
            }
            return
        }

        // The non-null assertions hold because the check above returns unless the result exists
        // with SUCCESS status.
        val upgradeVerseSpaceDataRsp =
            when (verseSpaceDataUpgradeStatusRsp!!.result!!.content.dataUpgradeStatus) {
                GetDataUpgradeStatusAsyncRsp.DataUpgradeStatus.UNKNOWN -> {
                    upgradeState.value = null
                    return
                }
                GetDataUpgradeStatusAsyncRsp.DataUpgradeStatus.NEED_UPGRADE -> {
                    upgradeState.value = UpgradeState.UpgradeStarted
                    // Suspends this coroutine until UpgradeVerseSpaceDataContinuation, launched
                    // separately, resumes the continuation. The value it resumes with becomes
                    // upgradeVerseSpaceDataRsp.
                    suspendCancellableCoroutine<UpgradeVerseSpaceRsp?> { continuation ->
                        viewModelScope.launch(Dispatchers.IO) {
                            UpgradeVerseSpaceDataContinuation(
                                this@SpaceViewModel,
                                selectedSpaceGuid,
                                continuation
                            ).run()
                        }
                    }
                }
                // The upgrade is already running elsewhere, so only the progress UI is shown and
                // nothing waits for it.
                GetDataUpgradeStatusAsyncRsp.DataUpgradeStatus.UPGRADING -> {
                    upgradeState.value = UpgradeState.UpgradeStarted
                    return
                }
                GetDataUpgradeStatusAsyncRsp.DataUpgradeStatus.PROGRAM_OUTDATED -> {
                    upgradeState.value = null
                    return
                }
                else -> return
            }

        if (Logger.isLoggable(Log.DEBUG, null)) {
            Logger.log(Log.DEBUG, "verseSpaceUseEffect: upgradeVerseSpaceDataRsp=$upgradeVerseSpaceDataRsp", null)
        }
        // A non-null result changes no state here, so upgradeState keeps whatever value it had
        // after the continuation resumed.
        if (upgradeVerseSpaceDataRsp != null) {
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "verseSpaceUseEffect: upgradeVerseSpaceDataRsp is not null", null)
            }
        } else {
            if (Logger.isLoggable(Log.ERROR, null)) {
                Logger.log(
                    Log.ERROR,
                    "verseSpaceUseEffect: upgradeVerseSpaceDataRsp is null, move the innerVerseSpaceUpgradingUiStateFlow to FAILED",
                    null
                )
            }
            upgradeState.value = UpgradeState.UpgradeFailed(selectedSpaceGuid)
        }
    }

    /**
     * Leaves verseSpaceListState and createSpaceState unchanged, so the UI keeps its current list
     * state.
     */
    fun stopLoading() {
        loadingHelper.cancel()
    }

    /**
     * Wraps the chosen type in a loaded create state, which resetSpaceType clears again.
     */
    fun selectSpaceType(spaceType: SpaceType) {
        spaceTypeState.value = VerseMainState.VerseSpaceCreate(
            SpaceState.SpaceLoaded(spaceType)
        )
    }

    internal fun clearUpgradeState() {
        upgradeState.value = null
    }

    /**
     * Clearing createSpaceState keeps the result of an earlier creation from showing on the newly
     * opened sheet.
     */
    fun showCreateSpaceSheet() {
        spaceSheetState.value = VerseMainState.VerseSpaceSelectionCreate()
        createSpaceState.value = null
    }

    fun showVerseSpaceListLoading() {
        verseSpaceListState.value = VerseMainState.VerseSpaceList(SpacesState.SpacesLoading)
    }

    fun refreshSpaces() {
        viewModelScope.launch(Dispatchers.IO) { CheckSpaceStatusContinuation(this@SpaceViewModel).run() }
    }

    /**
     * runCatching turns an exception from the repository into a null response. It is then reported
     * as an Error with null code and message, the same as a missing response.
     */
    fun createAndSwitchSpaceWithCreateSpaceReq(createSpaceParameter: CreateSpaceParameter) {
        viewModelScope.launch(Dispatchers.IO) {
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "Created space req :$createSpaceParameter", null)
            }
            createSpaceState.value = LoadState.Loading(LoadingType.CreateSpace)
            val rsp = runCatching { verseSpaceRepository.createVerseSpace(createSpaceParameter) }.getOrNull()
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "Created space response :$rsp", null)
            }
            if (rsp == null || rsp.status.code != 0) {
                createSpaceState.value = LoadState.Error(LoadingType.CreateSpace, errorCode = rsp?.status?.code, errorMsg = rsp?.status?.message)
            } else {
                // Success is published before the switch starts, so the create UI can close while
                // the new space is still being set up.
                createSpaceState.value = LoadState.Success(LoadingType.CreateSpace)
                val verseSpace = rsp.data.verseSpace
                if (Logger.isLoggable(Log.DEBUG, null)) {
                    Logger.log(Log.DEBUG, "Try to switching the target verseSpace: $verseSpace", null)
                }
                // This calls the public overload, which launches its own coroutine, so this
                // coroutine finishes without waiting for the switch.
                switchVerseSpace(verseSpace)
            }
        }
    }

    /**
     * Clears the upgrade UI first, then switches to the space currently held again so that setup
     * and the upgrade check run again for it. It falls back to the default space when none is
     * held.
     */
    fun enterVerseSpaceAfterSpaceDataUpgraded() {
        viewModelScope.launch(Dispatchers.IO) {
            clearUpgradeState()
            val waitForUpgradeSpace = VerseSpaceInfoHolder.getSpaceState().value
            if (Logger.isLoggable(Log.DEBUG, null)) {
                Logger.log(Log.DEBUG, "enterVerseSpaceAfterSpaceDataUpgraded: $waitForUpgradeSpace", null)
            }
            if (waitForUpgradeSpace != null) {
                switchVerseSpace(waitForUpgradeSpace)
            } else {
                switchDefaultVerseSpace()
            }
        }
    }
}
