package com.evernote.android.collect.image

/**
 * The images waiting for a decision.
 */
interface ImageStore {
    val images: List<CollectImageController>
}
