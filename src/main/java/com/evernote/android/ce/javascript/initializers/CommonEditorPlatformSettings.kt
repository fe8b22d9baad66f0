/*
 * Groups four string settings; each defaults to "1" unless a caller passes another value.
 */
package com.evernote.android.ce.javascript.initializers

import androidx.annotation.Keep

@Keep data class CommonEditorPlatformSettings
constructor (
        val confirmAlert: String = "1",
        val optionsPopup: String = "1",
        val formDialog: String = "1",
        val actionNotification: String = "1"
)
