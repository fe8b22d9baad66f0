package com.evernote.util

import android.app.Activity
import android.view.View
import com.evernote.client.Account

/** A one-time hint that the rows of a new note list can be moved sideways and held. */
object NoteListHintUtil {

    private const val KEY_SHOWN = "NOTE_LIST_HINT_SHOWN"
    private const val NUDGE_MILLIS = 150L

    /** After [delayMillis], nudges [list] sideways and back, once per account. */
    @JvmStatic
    fun showHint(activity: Activity?, account: Account, list: View?, delayMillis: Long) {
        if (activity == null || list == null) {
            return
        }
        val prefs = account.settings.preferences
        if (prefs.getBoolean(KEY_SHOWN, false)) {
            return
        }
        list.postDelayed({
            if (!activity.isFinishing && list.isAttachedToWindow) {
                prefs.edit().putBoolean(KEY_SHOWN, true).apply()
                val shift = -list.width / 8f
                list.animate().translationX(shift).setDuration(NUDGE_MILLIS).withEndAction {
                    list.animate().translationX(0f).setDuration(NUDGE_MILLIS)
                }
            }
        }, delayMillis)
    }
}
