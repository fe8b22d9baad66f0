package com.evernote.android.ce.confirmalert

import com.evernote.android.ce.binding.ConfirmAlertResult

/** Told how the user answered a confirm alert the editor page asked for. */
interface ConfirmAlertCallback {
    fun onConfirmAlertResult(dialogId: String, result: ConfirmAlertResult)
}
