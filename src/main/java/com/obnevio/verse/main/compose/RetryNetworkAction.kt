package com.obnevio.verse.main.compose

import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.utils.NetworkMonitor

internal class RetryNetworkAction(private val entry: HomeBottomSheetEntry) : () -> Unit {

    /**
     * Opens the create-space sheet only with a connection; offline, a network-error toast is shown
     * instead.
     */
    override fun invoke() {
        if (NetworkMonitor.isConnected) {
            entry.spaceViewModel.showCreateSpaceSheet()
        } else {
            ToastUtils.show(R.string.verse_network_error, 1)
        }
    }
}
