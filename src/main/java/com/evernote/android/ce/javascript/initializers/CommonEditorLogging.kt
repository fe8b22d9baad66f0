/*
 * Holds the editor's logging level as text, defaulting to CONFIG.
 */
package com.evernote.android.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class CommonEditorLogging(val level: String = "CONFIG")
