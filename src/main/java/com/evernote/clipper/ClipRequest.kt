package com.evernote.clipper

import com.evernote.client.Account

/** A page to clip again into an existing note: the note, its notebook and the page's address. */
class ClipRequest(
        val account: Account,
        val noteGuid: String?,
        val notebookGuid: String?,
        val linkedNotebookGuid: String?,
        val mode: ClipConfig.Mode,
        val sourceUrl: String?
)
