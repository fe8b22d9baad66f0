package com.evernote.android.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class CommonEditorKeyboardSettings(
        /**
         * When true, CE will catch keyboard events and handle them as shortcuts if bound.
         */
        val shortcuts: Boolean = true,

        /**
         * When true, CE will enable certain keyboard shortcuts for editing, like Tab and arrow navigation.
         */
        val editing: Boolean = true)
