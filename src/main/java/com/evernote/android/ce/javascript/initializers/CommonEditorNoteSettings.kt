/*
 * Holds per-note values defaulting to empty strings; newNote alone has no default and must be
 * given.
 */
package com.evernote.android.ce.javascript.initializers

import androidx.annotation.Keep

@Keep data class CommonEditorNoteSettings
constructor (
        val source: String? = "",
        val sourceApplication: String? = "",
        val title: String? = "",
        val notebookGuid: String? = "",
        val contentClass: String = "",
        val guid: String = "",
        val sourceURL: String? = "",
        val newNote: Boolean
)
