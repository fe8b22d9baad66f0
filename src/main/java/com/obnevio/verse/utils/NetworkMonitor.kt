/*
 * Tracks connectivity by counting the networks that the platform reports as available, and treats
 * any count above zero as connected, both as a deduplicated flow and as a snapshot. The count
 * stays 0, so everything reads disconnected, until registerNetworkCallback has been called with
 * the app.
 */
package com.obnevio.verse.utils

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import com.obnevio.verse.VerseApp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import logging.Logger

object NetworkMonitor {

    /**
     * Raised in onAvailable and lowered in onLost; with wifi and cellular both up it reads 2, and
     * losing one leaves 1, still connected.
     */
    private val activeNetworkCount: MutableStateFlow<Int> = MutableStateFlow(0)

    /**
     * 判断是否能够进行网络对话
     */
    val connectedFlow: Flow<Boolean> = activeNetworkCount.map(transform = {
        it > 0
    }).distinctUntilChanged()

    val isConnected: Boolean
        get() = activeNetworkCount.value > 0

    /**
     * An empty NetworkRequest matches all networks, so each available network is counted.
     */
    fun registerNetworkCallback(verseApp: VerseApp) {
        verseApp.getSystemService(ConnectivityManager::class.java).registerNetworkCallback(
            NetworkRequest.Builder().build(),
            networkCallback
        )
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "VerseNetwork onAvailable $network", null)
            }
            activeNetworkCount.value += 1
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "VerseNetwork onLost $network", null)
            }
            activeNetworkCount.value -= 1
        }
    }
}
