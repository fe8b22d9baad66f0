package com.evernote.ui.phone

import android.content.Context
import android.content.Intent

object NavigationManager {
    /**
     * The note list's intent for all notes: FILTER_BY 8 is the unfiltered list.
     */
    @JvmStatic
    fun getLaunchAllNotesIntent(context: Context?): Intent = Intent().putExtra("FILTER_BY", 8)
}
