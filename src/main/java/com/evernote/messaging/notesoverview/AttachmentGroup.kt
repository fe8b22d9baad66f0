package com.evernote.messaging.notesoverview

/** How the shared-with-me attachments are grouped and ordered. */
object AttachmentGroup {
    enum class MessageOrderType {
        DATE,
        TITLE,
        SHARED
    }
}
