package com.obnevio.verse.main.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obnevio.login.AppGlobals
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.main.ai.repository.AiSwitchRepository
import com.obnevio.verse.main.model.DirectoryTreePage
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import com.obnevio.verse.space.viewmodels.SpaceViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

class MainViewModel(private val aiSwitchRepository: AiSwitchRepository) : BaseViewModel() {

    /**
     * Starts true and is set true again when the directory tree shows: the bottom navigation shows.
     */
    val switchStatus = MutableLiveData(true)
    /**
     * No replay or buffer, so emit suspends until a collector takes it and events sent with no
     * collector are lost.
     */
    private val eventChannel: MutableSharedFlow<Unit> = MutableSharedFlow()
    val eventFlow: SharedFlow<Unit> = eventChannel.asSharedFlow()

    /**
     * What the main screen shows: the sign-in path or the home screen.
     */
    val loadStatus = MutableLiveData<SwitchStatus>(SwitchStatus.Idle)

    /** True while the bottom navigation is hidden (a note or a comment is being edited). */
    private val bottomNavigationHidden = MutableLiveData(false)

    fun hideBottomNavigation(): MutableLiveData<Boolean> = bottomNavigationHidden

    /** A note just opened shows the bottom navigation until editing hides it. */
    fun onNoteOpened() {
        bottomNavigationHidden.value = false
    }

    sealed class SwitchStatus {
        object Idle : SwitchStatus()
        object Loading : SwitchStatus()
        data class Loaded(val space: VerseSpace?) : SwitchStatus()
        data class LoadFailed(val error: Throwable) : SwitchStatus()
        object ShownLogin : SwitchStatus()
        object ShowNormal : SwitchStatus()
    }

    /**
     * Nobody signed in takes the sign-in path; otherwise the home screen is shown and the shared
     * note list is brought up to date.
     */
    suspend fun loadInitialData(spaceViewModel: SpaceViewModel, directoryTreeViewModel: DirectoryTreeViewModel) {
        loadStatus.value = SwitchStatus.Loading
        if (!AppGlobals.accountManager.isLoggedIn()) {
            loadStatus.value = SwitchStatus.ShownLogin
            return
        }
        loadStatus.value = SwitchStatus.Loaded(VerseSpaceInfoHolder.getSpaceState().value)
        loadStatus.value = SwitchStatus.ShowNormal
        directoryTreeViewModel.refreshSharedNoteListIfNeed()
    }

    /**
     * Stops silently when no space is selected or the role lookup returns null.
     */
    fun addNote(spaceViewModel: SpaceViewModel, directoryTreeViewModel: DirectoryTreeViewModel) {
        viewModelScope.launch {
            val space = VerseSpaceInfoHolder.getSpaceState().value ?: return@launch
            val roleInfo = spaceViewModel.fetchUserRole(space.guid) ?: return@launch

            // role value 3 only signals the event instead of adding a note
            if (roleInfo.roleEnumValue == 3) {
                eventChannel.emit(Unit)
            } else {
                directoryTreeViewModel.addNoteToSpace(space, roleInfo)
            }
        }
    }

    /**
     * Runs on IO; each tree start is switched back to Main inside the loop.
     */
    fun addNoteFromAi(spaceViewModel: SpaceViewModel, directoryTreeViewModel: DirectoryTreeViewModel) {
        viewModelScope.launch(Dispatchers.IO) {
            val space = VerseSpaceInfoHolder.getSpaceState().value ?: return@launch
            val roleInfo = spaceViewModel.fetchUserRole(space.guid) ?: return@launch

            // Same role check as addNote: role 3 emits the event rather than creating anything.
            if (roleInfo.roleEnumValue == 3) {
                eventChannel.emit(Unit)
            } else {
                val list = directoryTreeViewModel.getTreeItems()
                list.forEach {
                    // Every visible page of type DEFAULT_ME or TEAM_PRIVATE is started, so more
                    // than one can be started in a single call.
                    if (it is DirectoryTreePage && it.visible && (it.type == DirectoryTreeType.DEFAULT_ME || it.type == DirectoryTreeType.TEAM_PRIVATE)) {
                        Logger.d("addNoteFromAi: ${it.type}")
                        withContext(Dispatchers.Main) {
                            directoryTreeViewModel.startItemJob(it)
                        }
                    }
                }
            }
        }
    }
    /**
     * Always syncs the value "true", whatever switchStatus holds.
     */
    suspend fun syncSwitchStatus() = (true).let {
        Logger.d("syncSwitchStatus main viewModels: $it")
        aiSwitchRepository.syncAiSwitchStatus(it.toString())
    }
}
