package com.evernote

/** Settings of the note screen kept in the app's preferences. */
object AppPrefs {
    /** How long (ms) the edit skittle's hint stays before it fades out. */
    @JvmField
    val EDIT_SKITTLE_HINT_DURATION = AppSettings.IntPref("EDIT_SKITTLE_HINT_DURATION", 3000)
}
