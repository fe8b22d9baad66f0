package com.evernote.ui.landing

import android.content.Intent

/** Handles the result broadcast of a sign-in; true when it was dealt with. */
interface SharedWithMeState {
    fun handleLoginResult(intent: Intent): Boolean
}
