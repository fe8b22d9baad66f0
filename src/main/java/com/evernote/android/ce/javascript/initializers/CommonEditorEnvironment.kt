package com.evernote.android.ce.javascript.initializers

import androidx.annotation.Keep

/**
 * Various attributes about the Environment the app runs on
 */
@Keep
data class CommonEditorEnvironment(
        val client: String = "android",

        val isEverTeam: Boolean = false,

        val userDeviceID: String? = null)
