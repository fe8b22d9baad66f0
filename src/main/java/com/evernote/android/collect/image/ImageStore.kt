package com.evernote.android.collect.image

import io.reactivex.Observable
import io.reactivex.Scheduler

/**
 * The images waiting for a decision and their changes.
 */
interface ImageStore {
    val images: List<CollectImageController>

    /** Every change of the images. */
    val imageEvents: Observable<CollectImageEvent>

    /** Where the store hands its results to the screens. */
    val worker: Worker

    class Worker(val scheduler: Scheduler)
}
