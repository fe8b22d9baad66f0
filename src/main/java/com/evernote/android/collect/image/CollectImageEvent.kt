package com.evernote.android.collect.image

/**
 * The images of the store after a change.
 */
open class CollectImageEvent(val images: List<CollectImageController>)
