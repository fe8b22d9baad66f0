package com.evernote.android.bitmap

import android.graphics.Bitmap

/** The file formats images are written in: file name extension, MIME type and compression. */
enum class BitmapFormat(val extension: String, val mimeType: String, val compressFormat: Bitmap.CompressFormat) {
    JPEG(".jpg", "image/jpeg", Bitmap.CompressFormat.JPEG),
    PNG(".png", "image/png", Bitmap.CompressFormat.PNG)
}
