package com.obnevio.library.format

/**
 * File extensions the library sorts its materials by; each constant's name is the extension,
 * compared ignoring case. Audio the list plays in place is [ExportFormat].
 */
object MaterialFormats {
    enum class ImageFormat { JPG, JPEG, PNG, GIF, BMP, WEBP, HEIC }

    enum class DocumentFormat { PDF, DOC, DOCX, XLS, XLSX, PPT, PPTX, TXT }

    enum class AudioFormat { MP3, WAV, AAC, M4A, AMR, OGG, FLAC }

    enum class VideoFormat { MP4, MOV, AVI, MKV, WMV, WEBM }

    enum class ExportFormat { MP3, WAV, AAC, M4A, AMR }

    /** An extension that is none of image, document, audio or video. */
    @JvmStatic
    fun isOtherFormat(extension: String?): Boolean {
        val ext = extension ?: return true
        return ImageFormat.values().none { ext.equals(it.name, true) } &&
            DocumentFormat.values().none { ext.equals(it.name, true) } &&
            AudioFormat.values().none { ext.equals(it.name, true) } &&
            VideoFormat.values().none { ext.equals(it.name, true) }
    }
}
