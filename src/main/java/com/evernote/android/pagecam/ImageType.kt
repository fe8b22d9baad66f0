package com.evernote.android.pagecam

/**
 * Encoding of image bytes; [DEFAULT] keeps whatever the source had.
 */
enum class ImageType {
    DEFAULT,
    JPEG,
    PNG,
    RGBA
}
