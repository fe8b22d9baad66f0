/*
 * Holds four string flags, each defaulting to "1"; @Keep preserves their names through shrinking.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class CommonEditorPlatformSettings(
    val confirmAlert: String = "1",
    val optionsPopup: String = "1",
    val formDialog: String = "1",
    val actionNotification: String = "1"
)
