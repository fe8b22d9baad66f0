package com.evernote.preferences

import com.evernote.Evernote
import com.evernote.PreferenceUtil

/** Whether the note list shows the message center's badge; on unless the user turned it off. */
object MessageCenterPref {
    private const val KEY = "MESSAGE_CENTER_ENABLED"

    @JvmStatic
    fun isEnabled(): Boolean = PreferenceUtil.getPreferences(Evernote.getAppContext()).getBoolean(KEY, true)
}
