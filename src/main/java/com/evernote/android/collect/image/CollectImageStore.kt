package com.evernote.android.collect.image

import com.evernote.android.media.processor.MediaProcessorDecision
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * In-memory store of the collected images. Only images still ACTIVE are listed; every change is
 * posted as an event holding the new list.
 */
class CollectImageStore : ImageStore {

    class ImagesUpdateEvent(images: List<CollectImageController>, val image: CollectImageController, val changes: Set<Int>) :
        CollectImageEvent(images)

    private val all = LinkedHashMap<Int, CollectImageController>()
    private val events = PublishSubject.create<CollectImageEvent>()

    override val images: List<CollectImageController>
        get() = synchronized(all) { all.values.filter { it.decision == MediaProcessorDecision.ACTIVE } }

    fun findImage(id: Int): CollectImageController? = synchronized(all) { all[id] }

    fun observeEvents(): Observable<CollectImageEvent> = events

    override val imageEvents: Observable<CollectImageEvent>
        get() = events

    override val worker = ImageStore.Worker(AndroidSchedulers.mainThread())

    fun currentEvent(): Single<CollectImageEvent> = Single.fromCallable { CollectImageEvent(images) }

    /** Adds images not known yet; gives whether any was new. */
    fun addImages(newImages: List<CollectImageController>): Boolean = add(newImages).isNotEmpty()

    /** Keeps the images not known yet; emits each of them. */
    fun saveBatch(newImages: List<CollectImageController>): Observable<CollectImageController> =
        Observable.defer { Observable.fromIterable(add(newImages)) }

    private fun add(newImages: List<CollectImageController>): List<CollectImageController> {
        val added = synchronized(all) { newImages.filter { all.putIfAbsent(it.id, it) == null } }
        if (added.isNotEmpty()) events.onNext(CollectImageEvent(images))
        return added
    }

    /** Replaces the stored image of the same id and posts what changed. */
    fun update(image: CollectImageController, changes: Set<Int>) {
        synchronized(all) { all[image.id] = image }
        events.onNext(ImagesUpdateEvent(images, image, changes))
    }

    fun setDecision(image: CollectImageController, decision: MediaProcessorDecision): Maybe<CollectImageController> =
        setDecisions(listOf(image), decision).map { it[0] }

    fun setDecisions(images: List<CollectImageController>, decision: MediaProcessorDecision): Maybe<List<CollectImageController>> =
        Maybe.fromCallable {
            val changed = synchronized(all) { images.map { it.withDecision(decision).also { c -> all[c.id] = c } } }
            events.onNext(CollectImageEvent(this.images))
            changed
        }
}
