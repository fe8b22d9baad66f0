/*
 * Dismisses the bind-phone dialog by clearing its state flag, without running the bind callback.
 */
package com.obnevio.verse.main.compose

import androidx.compose.runtime.MutableState

internal class HideBindDialogAction(
    private val showBindMobilePhoneDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showBindMobilePhoneDialog.value = false
    }
}
