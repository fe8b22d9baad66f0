package com.evernote.publicinterface.contract

import android.content.Intent

/** How a note screen was opened, kept in its intent: as the user's own note or only to look at. */
enum class NoteContext(private val editable: Boolean) {
    DEFAULT(true),
    VIEW_ONLY(false);

    fun canEdit(): Boolean = editable

    fun removeFrom(intent: Intent) {
        intent.removeExtra(EXTRA)
    }

    companion object {
        private const val EXTRA = "NOTE_CONTEXT"

        @JvmStatic
        fun fromIntent(intent: Intent?): NoteContext =
            intent?.getStringExtra(EXTRA)?.let { name -> values().firstOrNull { it.name == name } } ?: DEFAULT
    }
}
