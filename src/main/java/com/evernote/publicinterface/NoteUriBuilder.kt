package com.evernote.publicinterface

/** Builds a note's web link from the owner's user id and the service's web prefix. */
object NoteUriBuilder {
    fun buildNoteUrl(noteGuid: String?, userId: String, webApiPrefix: String?): String {
        val prefix = webApiPrefix.orEmpty().trimEnd('/')
        return "$prefix/nl/$userId/$noteGuid"
    }
}
