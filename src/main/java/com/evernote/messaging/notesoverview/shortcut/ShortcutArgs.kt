package com.evernote.messaging.notesoverview.shortcut

import android.os.Bundle

/** The arguments of [CreateShortcutDialog]: the screen title and the extras the shortcut reopens the screen with. */
object ShortcutArgs {
    private const val SCREEN_TITLE = "SCREEN_TITLE"
    private const val EXTRAS = "EXTRAS"

    fun putScreenTitle(args: Bundle, title: String?) = args.putString(SCREEN_TITLE, title)

    fun putExtras(args: Bundle, extras: Bundle) = args.putBundle(EXTRAS, extras)

    fun screenTitle(args: Bundle): String? = args.getString(SCREEN_TITLE)

    fun extras(args: Bundle): Bundle = args.getBundle(EXTRAS) ?: Bundle.EMPTY
}
