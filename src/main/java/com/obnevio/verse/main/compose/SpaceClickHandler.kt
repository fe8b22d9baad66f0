/*
 * Each call launches a coroutine that runs three steps in order: a connectivity check, the
 * pre-close callback with the hide, and finally the switch request.
 */
package com.obnevio.verse.main.compose

import android.widget.Toast
import com.evernote.util.ToastUtils
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import com.obnevio.verse.utils.NetworkMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Closes the bottom sheet and requests a switch to the clicked space; shows an error when offline.
 */
internal class SpaceClickHandler(
    private val coroutineScope: CoroutineScope,
    private val onBottomSheetBeforeClosed: suspend () -> Unit,
    private val modalBottomSheetState: CustomModalBottomSheetState,
    private val onRequestSwitchSpace: ((VerseSpace) -> Unit)?
) : (VerseSpace) -> Unit {

    override fun invoke(space: VerseSpace) {
        coroutineScope.launch {
            // Connectivity is read when the coroutine runs, and when offline the sheet stays open
            // and no switch is requested.
            if (NetworkMonitor.isConnected.not()) {
                ToastUtils.a(R.string.verse_network_error, Toast.LENGTH_LONG)
                return@launch
            }
            onBottomSheetBeforeClosed()
            modalBottomSheetState.hide()
            // Runs only after hide() returns, so the switch follows the close, and a null callback
            // still lets the sheet close.
            onRequestSwitchSpace?.invoke(space)
        }
    }
}
