package com.evernote.android.ce.javascript.initializers

import androidx.annotation.Keep

/**
 * Settings that the common editor requires to know about templates.
 */
@Keep
data class CommonEditorTemplateSettings(
    val enabled: Boolean = true,
    val url: String? = null,
    val id: String = "",
    val embedded: Boolean = false
)
