package common.util.image.bitmap

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.File

/** Writes bitmaps in the format of an image file. */
object TaskTextFormatter {

    /** The format the file's name gives: PNG or WebP by extension, else JPEG. */
    @JvmStatic
    fun compressFormatOf(file: File): Bitmap.CompressFormat = when (file.extension.lowercase()) {
        "png" -> Bitmap.CompressFormat.PNG
        "webp" -> @Suppress("DEPRECATION") Bitmap.CompressFormat.WEBP
        else -> Bitmap.CompressFormat.JPEG
    }

    @JvmStatic
    fun encode(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int): ByteArray =
        ByteArrayOutputStream().also { bitmap.compress(format, quality, it) }.toByteArray()
}
