package com.evernote.ui.helper

/** Attachment bookkeeping of the note editor. */
object AttachmentHelper {
    /** What the share and export paths need to know of one attachment. */
    class AttachmentMeta(val uri: String, val size: Int, val encrypted: Boolean)
}
