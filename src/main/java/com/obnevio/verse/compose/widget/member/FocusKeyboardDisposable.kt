/*
 * Cleanup for a disposable effect: on dispose it releases the focus held by the requester, then
 * hides the software keyboard when a controller exists.
 */
package com.obnevio.verse.compose.widget.member

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

private class FocusKeyboardDisposable(
    private val requester: FocusRequester,
    private val controller: SoftwareKeyboardController?
) : DisposableEffectResult {

    override fun dispose() {
        requester.freeFocus()
        controller?.hide()
    }
}
