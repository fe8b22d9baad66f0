package com.evernote.android.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class CommonEditorClipboardSettings(
        /**
         * Whether to intercept the copy and cut commands and format the selected content
         */
        val intercept: Boolean = true)
