package com.evernote.android.collect.image

/**
 * How a collected image is shown: as the photo taken or as a cleaned document.
 */
enum class CollectImageMode {
    PHOTO,
    DOCUMENT
}
