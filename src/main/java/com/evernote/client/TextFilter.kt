package com.evernote.client

/** Cleans text the user typed before it goes to the service: control characters out, blanks at the ends trimmed. */
object TextFilter {
    fun filter(text: String?): String = text.orEmpty().filterNot { Character.isISOControl(it) }.trim()
}
