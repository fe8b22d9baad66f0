package com.evernote.android.arch.common.mime

import com.evernote.util.MimeUtil
import java.io.File

/** Finds a file's MIME type from its name's extension; the generic binary type when it is unknown. */
class MimeTypeFinder {
    fun getMimeType(file: File): String? = MimeUtil.guessMimeType(file.name)
}
