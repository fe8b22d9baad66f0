package com.evernote.ui.phone

/** The note list's view options, kept as bit flags in one int. */
object ViewOptionsUtil {

    /** [options] with the flag [option] set. */
    @JvmStatic
    fun addOption(options: Int, option: Int): Int = options or option
}
