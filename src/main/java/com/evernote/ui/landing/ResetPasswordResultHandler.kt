package com.evernote.ui.landing

import android.content.Intent

/** Handles the result broadcast of a password reset; true when it was dealt with. */
interface ResetPasswordResultHandler {
    fun handleResetPasswordResult(intent: Intent): Boolean
}
