/*
 * Action with no arguments that starts a coroutine in the held scope and calls the sheet state's
 * hide from it, so invoke returns without waiting.
 */
package com.obnevio.verse.main.compose

import androidx.compose.material.ExperimentalMaterialApi
import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class HideSheetLauncher(
    private val coroutineScope: CoroutineScope,
    private val modalBottomSheetState: CustomModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        coroutineScope.launch {
            modalBottomSheetState.hide()
        }
    }
}
