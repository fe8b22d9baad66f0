/*
 * Zero-argument action that launches a coroutine in the given scope to call hide() on the sheet
 * state; invoke returns without waiting for it.
 */
package com.obnevio.verse.message.compose

import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShowSheetAction(
    private val coroutineScope: CoroutineScope,
    private val modalBottomSheetState: CustomModalBottomSheetState,
) : Function0<Unit> {
    override fun invoke() {
        coroutineScope.launch {
            modalBottomSheetState.hide()
        }
    }
}
