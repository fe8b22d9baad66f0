package com.evernote.client

import android.content.SharedPreferences

/** One account's choices about its notes: whether a note's share notice was acknowledged. */
class NoteSettings(private val preferences: SharedPreferences) {

    fun isShareNoticeChecked(noteGuid: String): Boolean = preferences.getBoolean(SHARE_NOTICE + noteGuid, false)

    fun saveTempNoticeChecked(checked: Boolean, noteGuid: String) {
        preferences.edit().putBoolean(SHARE_NOTICE + noteGuid, checked).apply()
    }

    private companion object {
        const val SHARE_NOTICE = "share_notice_checked_"
    }
}
