package com.evernote.android.ce.javascript.templategallery

/** Which template gallery the page shows: the note templates or the super note ones. */
enum class TemplateType {
    UNO,
    SUPERNOTE
}
