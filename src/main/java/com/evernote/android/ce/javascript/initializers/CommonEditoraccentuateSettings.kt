package com.evernote.android.ce.javascript.initializers

import androidx.annotation.Keep

/**
 * Configuration parameters for accentuate plugin
 */
@Keep
data class CommonEditoraccentuateSettings(
    val clearOnClickSelector: String = ""
)
