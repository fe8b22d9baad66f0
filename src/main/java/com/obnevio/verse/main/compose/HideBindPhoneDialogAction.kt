/*
 * Dismisses the bind-phone dialog by setting its shared visibility state to false, and does
 * nothing else.
 */
package com.obnevio.verse.main.compose

import androidx.compose.runtime.MutableState

internal class HideBindPhoneDialogAction(private val showBindMobilePhoneDialog: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        showBindMobilePhoneDialog.value = false
    }
}
