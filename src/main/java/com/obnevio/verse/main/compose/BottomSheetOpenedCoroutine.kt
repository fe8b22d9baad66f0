/*
 * Suspending action for opening the sheet: it sets the shared flag, awaits the sheet state's show,
 * then runs the opened callback.
 */
package com.obnevio.verse.main.compose

import androidx.compose.material.ExperimentalMaterialApi
import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
internal class BottomSheetOpenedCoroutine(
    private val modalBottomSheetState: CustomModalBottomSheetState,
    private val onBottomSheetOpened: () -> Unit,
    private val isSheetOpened: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The flag is true before show runs, so it is already set while show suspends.
        isSheetOpened.value = true
        modalBottomSheetState.show()
        onBottomSheetOpened.invoke()
    }
}
