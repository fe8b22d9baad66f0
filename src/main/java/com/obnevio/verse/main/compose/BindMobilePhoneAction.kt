/*
 * Hides the bind-phone dialog, then launches the suspending bind callback on the main dispatcher.
 */
package com.obnevio.verse.main.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import verse.model.SpaceType

internal class BindMobilePhoneAction(
    private val innerCoroutineScope: CoroutineScope,
    private val showBindMobilePhoneDialog: MutableState<Boolean>,
    private val onBindMobilePhoneClicked: suspend (SpaceType) -> Unit,
    private val selectedSpaceType: MutableState<SpaceType>
) : () -> Unit {
    override fun invoke() {
        showBindMobilePhoneDialog.value = false
        innerCoroutineScope.launch(Dispatchers.Main) {
            // Reads the selection when the coroutine runs, not when this action was built, so a
            // later change is seen.
            onBindMobilePhoneClicked(selectedSpaceType.value)
        }
    }
}
