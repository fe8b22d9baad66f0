package com.evernote.ui.templates.gallery

/** A screen part that may take the back press before its activity does. */
interface BackPressHandler {
    /** True when the back press was handled here. */
    fun onBackPressed(): Boolean
}
