/*
 * Fetches the AI switch status from a repository into a StateFlow and pushes a new switch value
 * back, each in its own coroutine in the view model's scope. Fetch and sync run inside execute on
 * separate lazily created EventHolder instances. A fetched status updates AiEntryHelper's
 * disclaimer flag before it is published.
 */
package com.obnevio.verse.settings.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.obnevio.verse.main.ai.AiEntryHelper
import com.obnevio.verse.main.ai.repository.AiSwitchRepository
import com.obnevio.verse.main.viewmodel.BaseViewModel
import com.obnevio.verse.utils.EventHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.Logger

class AccountViewModel(private val switchRepository: AiSwitchRepository) : BaseViewModel() {
    /**
     * Starts at null so observers can tell "not loaded yet" apart from a real true or false.
     */
    private val switchState = MutableStateFlow<Boolean?>(null)
    val aiSwitchStatus = switchState.asStateFlow()

    private val fetchLock by lazy { EventHolder<Unit>() }
    private val syncLock by lazy { EventHolder<Unit>() }

    fun fetchAiSwitchStatus() {
        viewModelScope.launch {
            fetchLock.execute {
                val status = switchRepository.getAiSwitchStatus()
                if (Logger.isLoggable(Log.DEBUG, null)) {
                    Logger.log(Log.DEBUG, "get aiSwitchStatus: $status", null)
                }
                // A null status leaves both the helper and the flow unchanged, keeping the last
                // known value.
                if (status != null) {
                    AiEntryHelper.setDisclaimerAgreed(status)
                    switchState.value = status
                }
            }
        }
    }

    fun syncAiSwitchStatus(switchOn: String) {
        viewModelScope.launch {
            syncLock.execute {
                if (Logger.isLoggable(Log.DEBUG, null)) {
                    Logger.log(Log.DEBUG, "sync aiSwitchStatus: $switchOn", null)
                }
                // The result is only logged and switchState is left as it was, so aiSwitchStatus
                // changes only through a later fetch.
                val result = switchRepository.syncAiSwitchStatus(switchOn)
                if (Logger.isLoggable(Log.DEBUG, null)) {
                    Logger.log(Log.DEBUG, "sync aiSwitchStatus result: $result", null)
                }
            }
        }
    }
}
