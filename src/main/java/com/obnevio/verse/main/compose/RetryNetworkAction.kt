package com.obnevio.verse.main.compose

import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.utils.NetworkMonitor

internal class RetryNetworkAction(private val entry: HomeBottomSheetEntry) : () -> Unit {

    /**
     * Retries only with a connection; offline, a network-error toast is shown and the spaces are
     * left untouched.
     */
    override fun invoke() {
        if (NetworkMonitor.isConnected) {
            entry.spaceViewModel.showCreateSpaceSheet()
        } else {
            ToastUtils.show(R.string.verse_network_error, 1)
        }
    }
}
