/*
 * Carries one id setting, defaulting to "en-note" when omitted.
 */
package com.evernote.android.ce.javascript.initializers

import androidx.annotation.Keep

@Keep data class CommonEditorPesoSettings
constructor (
        val id: String = "en-note"
)
