package com.evernote.ui.note

import android.net.Uri

/** Reads a public note link: a template link carries `template=true`. */
class NoteUrlParser private constructor(private val uri: Uri) {

    fun isTemplate(): Boolean = uri.getBooleanQueryParameter("template", false)

    companion object {
        @JvmStatic
        fun parse(uri: Uri): NoteUrlParser = NoteUrlParser(uri)
    }
}
