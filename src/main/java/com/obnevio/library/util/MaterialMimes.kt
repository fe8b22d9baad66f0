package com.obnevio.library.util

import android.webkit.MimeTypeMap

/** The MIME type a material is stored and uploaded with. */
object MaterialMimes {
    /** Audio the recorder writes gets its audio type; otherwise the given type, else the extension's. */
    @JvmStatic
    fun resolveMime(extension: String?, mime: String?): String = when (extension?.lowercase()) {
        "mp3" -> "audio/mpeg"
        "wav" -> "audio/wav"
        "amr" -> "audio/amr"
        else -> mime?.takeIf { it.isNotEmpty() }
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension?.lowercase())
            ?: "application/octet-stream"
    }
}
