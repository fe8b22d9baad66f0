package com.evernote.android.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class CommonEditorImageConfig(
        /**
         * Enable image click events. When true, clicking on an image in the editor, sends out a click event with the
         * image resource URL
         */
        val imageClickEvents: Boolean = true)
