package com.evernote.model

/** A notebook as the lists show it. */
open class NotebookModel(
    val guid: String? = null,
    val remoteGuid: String? = null,
    val isRemote: Boolean? = null,
    val name: String? = null,
    val noteCount: Int? = null,
    val notebookRestrictions: Int? = null
)
