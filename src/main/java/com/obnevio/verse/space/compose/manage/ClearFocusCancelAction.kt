/*
 * Wraps a cancel callback so that keyboard focus is cleared first and the callback runs
 * afterwards.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.ui.focus.FocusManager

internal class ClearFocusCancelAction(
    private val focusManager: FocusManager,
    private val onCancelClicked: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        onCancelClicked()
    }
}
