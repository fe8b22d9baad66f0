package com.evernote.android.multishotcamera.magic.image

import android.content.Context
import android.content.SharedPreferences
import com.evernote.android.bitmap.BitmapLoader
import com.evernote.android.multishotcamera.magic.image.cache.MagicBitmapCache
import com.evernote.android.multishotcamera.magic.image.cache.MagicCacheKey
import com.evernote.android.multishotcamera.util.FileUtils
import io.reactivex.Observable
import logging.Logger
import java.io.File
import java.io.IOException

/**
 * Holds every captured image in two parallel lists: all images in stored order, and the subset not
 * marked deleted, in the same relative order.
 */
class MagicImageContainer private constructor(
    private val mStorageDir: File,
    private val mLegacyStorageDir: File,
    preferences: SharedPreferences) {

    private val mStorage: MagicImageAttributeStorage
    private var mPdfFilePath: String? = null
    private var mPdfFileHelper: MagicPdfFileHelper? = null

    /**
     * Includes images marked deleted; indices here are the positions persisted through mStorage.
     */
    private val mImages = ArrayList<MagicImage>()

    // images that are not marked as deleted
    private val mNonDeletedImages = ArrayList<MagicImage>()

    /**
     * Cached sum from getStorageSize; 0 means "not computed", so every mutation resets it through
     * invalidateCachedValues.
     */
    private var mStorageSize: Long = 0
    private val mImageChangeListeners = ArrayList<ImageChangeListener>()

    /** get the pdf file path if there is a pdf result; otherwise null */
    var resultPdfFilePath: String?
        get() = mPdfFilePath
        set(path) {
            mPdfFilePath = path
        }

    /** get a [MagicPdfFileHelper] */
    val pdfFileHelper: MagicPdfFileHelper
        get() {
            // Created lazily so the pdf directory object exists only once it is needed.
            if (mPdfFileHelper == null) {
                mPdfFileHelper = MagicPdfFileHelper(mStorageDir)
            }
            return mPdfFileHelper!!
        }

    /** listener for image changes */
    interface ImageChangeListener {
        fun onImageAdded(image: MagicImage, index: Int, nonDeletedIndex: Int, undo: Boolean)
        fun onImageDeleted(image: MagicImage, index: Int, nonDeletedIndex: Int)
        fun onImageUpdated(
            image: MagicImage,
            index: Int,
            nonDeletedIndex: Int,
            fields: Set<MagicImage.Field<*>>)
    }

    /** adapter for [ImageChangeListener] */
    abstract class ImageChangeAdapter : ImageChangeListener {
        override fun onImageAdded(image: MagicImage, index: Int, nonDeletedIndex: Int, undo: Boolean) {}
        override fun onImageDeleted(image: MagicImage, index: Int, nonDeletedIndex: Int) {}
        override fun onImageUpdated(
            image: MagicImage,
            index: Int,
            nonDeletedIndex: Int,
            fields: Set<MagicImage.Field<*>>) {
        }
    }

    /**
     * Legacy images load first, then the current ones; mStorage.sort then fixes the final order,
     * so load order only matters for ties.
     */
    init {
        mStorage = MagicImageAttributeStorage(preferences)

        // start loading existing images, first the legacy ones
        loadExistingImages(mLegacyStorageDir)

        // load images from the actual storage dir
        loadExistingImages(mStorageDir)

        finishLoadingExistingImages()
    }

    /**
     * With no images on disk, leftover attributes and any old pdf are discarded so stale state
     * does not outlive its images.
     */
    private fun finishLoadingExistingImages() {
        if (mImages.isEmpty()) {
            // there are no images, so delete attributes and pdf file
            mStorage.clear()
            pdfFileHelper.deleteFile()
        } else {
            // we have images, make a list of non deleted and sort all of them
            mStorage.sort(mImages)
            for (image in mImages) {
                if (!image.isDeleted) {
                    mNonDeletedImages.add(image)
                }
            }
        }

        invalidateCachedValues()
    }

    private fun getImageStorageDir(dir: File, timestamp: Long): File {
        return File(dir, timestamp.toString())
    }

    private fun invalidateCachedValues() {
        mStorageSize = 0
    }

    /**
     * Only entries whose names parse as a Long count as images; anything else is skipped. A null
     * listFiles result (missing dir) is treated like an empty one.
     */
    private fun loadExistingImages(dir: File) {
        val files = dir.listFiles()
        if (files != null && files.size != 0) {
            for (file in files) {
                try {
                    // get all folders and check the names, then parse an id
                    val timestamp = file.name.toLong()

                    // The folder name is the image id; mStorage returns null when it has no
                    // attributes for that id, and such folders are left out.
                    val image = mStorage.fromId(timestamp, getImageStorageDir(dir, timestamp))
                    if (image != null) {
                        // image exists and was initialized with the file's timestamp
                        mImages.add(image)
                    }
                } catch (e: NumberFormatException) {
                    // ignore
                }

            }
        }
    }

    /** notify if the content of this container changes */
    @Synchronized
    fun addImageChangeListener(listener: ImageChangeListener) {
        mImageChangeListeners.add(listener)
    }

    /** reset this container */
    @Synchronized
    fun clear() {
        // Only the in-memory state and stored attributes are reset; files on disk remain until
        // deleteFiles.
        mImages.clear()
        mNonDeletedImages.clear()
        mStorage.clear()
        mPdfFilePath = null

        invalidateCachedValues()
    }

    /**
     * create a new image with the data that has to be processed
     *
     * @param data image data
     * @return new [MagicImage] object
     */
    @Synchronized
    fun createNewImage(data: ByteArray?): MagicImage {
        // The creation time in milliseconds becomes the image id and folder name, so two images
        // created in the same millisecond would share a folder.
        val timestamp = System.currentTimeMillis()
        val image = MagicImage(timestamp, getImageStorageDir(mStorageDir, timestamp))

        // remember image and persist it
        mImages.add(image)
        mNonDeletedImages.add(image)
        // Persisted with its index in the full list, which includes deleted images.
        mStorage.persistImage(image, mImages.size - 1)

        // store the raw data in the cache
        MagicBitmapCache.instance().cache.putBitmapData(
            MagicCacheKey.from(image, ImageMode.RAW, 0), true, BitmapLoader.fromBytes(data).load())

        // the image is initially at the ending
        val index = mImages.size - 1
        val nonDeletedIndex = mNonDeletedImages.size - 1

        invalidateCachedValues()

        // notify
        val listeners = ArrayList(mImageChangeListeners)
        for (listener in listeners) {
            listener.onImageAdded(image, index, nonDeletedIndex, false)
        }

        return image
    }

    /**
     * create a list with image results
     *
     * @return list with magic image results
     */
    @Synchronized
    fun createResultList(): ArrayList<MagicImageResult> {
        val list = ArrayList<MagicImageResult>()
        for (image in mNonDeletedImages) {
            list.add(image.toMagicImageResult())
        }
        return list
    }

    /** create a list with image results only of deleted business cards */
    @Synchronized
    fun createResultListDeletedBusinessCard(): ArrayList<MagicImageResult> {
        val list = ArrayList<MagicImageResult>()
        for (image in mImages) {
            if (image.isDeleted && image.imageMode == ImageMode.BUSINESS_CARD) {
                list.add(image.toMagicImageResult())
            }
        }
        return list
    }

    /** delete the storage directories with all their files */
    @Synchronized
    fun deleteFiles() {
        try {
            FileUtils.delete(mStorageDir)
        } catch (e: IOException) {
            Logger.log(6, null, e, null)
        }

        try {
            FileUtils.delete(mLegacyStorageDir)
        } catch (e: IOException) {
            Logger.log(6, null, e, null)
        }

    }

    /**
     * delete an image from the container (but not from disk)
     *
     * @param image image to delete
     * @return new [MagicImage] object
     */
    @Synchronized
    fun deleteImage(image: MagicImage): MagicImage {
        // Both indices are read before the removal so listeners get the positions the image had.
        val index = mImages.indexOf(image)
        val nonDeletedIndex = mNonDeletedImages.indexOf(image)

        // create new image
        val deletedImage = image
            .edit()
            .setDeleted(true)
            .apply()

        // remove from non deleted array
        mNonDeletedImages.removeAt(nonDeletedIndex)
        invalidateCachedValues()

        // notify
        val listeners = ArrayList(mImageChangeListeners)
        for (listener in listeners) {
            listener.onImageDeleted(deletedImage, index, nonDeletedIndex)
        }

        return deletedImage
    }

    /**
     * get the first [MagicImage] with the forced [ImageMode] in the list
     *
     * @param imageMode [ImageMode] to check
     * @param deleted `true` consider deleted images as well
     * @return found [MagicImage] or `null`
     */
    @Synchronized
    fun getFirstImageWithMode(imageMode: ImageMode, deleted: Boolean): MagicImage? {
        // Synchronized like the other readers here.
        val images = if (deleted) mImages else mNonDeletedImages
        for (image in images) {
            if (image.imageMode == imageMode) {
                return image
            }
        }

        return null
    }

    /**
     * get the image at the given position
     *
     * @param position position of the item to return
     * @param keepDeleted `true` to consider deleted images as well
     * @return image at that position
     */
    @Synchronized
    fun getImage(position: Int, keepDeleted: Boolean): MagicImage {
        return if (keepDeleted)
            mImages[position]
        else
            mNonDeletedImages[position]
    }

    /** get the image with the given id */
    @Synchronized
    fun getImageById(id: Long): MagicImage? {
        for (i in mImages.indices) {
            val image = mImages[i]
            if (image.id == id) {
                return image
            }
        }

        return null
    }

    /**
     * get the last image
     *
     * @param keepDeleted `true` to consider deleted images as well
     * @return image or `null` if the result does not contain any images
     */
    @Synchronized
    fun getLastImage(keepDeleted: Boolean): MagicImage? {
        // Returns null for an empty view instead of letting the index lookup throw.
        val size = getSize(keepDeleted)
        return if (size == 0) null else getImage(size - 1, keepDeleted)

    }

    /**
     * get the position of the given image
     *
     * @param image image to check the position
     * @param keepDeleted `true` to take deleted images into account
     * @return index of the image
     */
    @Synchronized
    fun getPosition(image: MagicImage, keepDeleted: Boolean): Int {
        val id = image.id
        val data = if (keepDeleted) mImages else mNonDeletedImages

        // Matches by id rather than equality; returns -1 when the image is absent from the chosen
        // list.
        for (i in data.indices.reversed()) {
            if (data[i].id == id) {
                return i
            }
        }

        return -1
    }

    /**
     * get the number of images in this container
     *
     * @param keepDeleted `true` to consider deleted images
     * @return number of images
     */
    @Synchronized
    fun getSize(keepDeleted: Boolean): Int {
        return if (keepDeleted) mImages.size else mNonDeletedImages.size
    }

    /**
     * easy access for the number of images in this container
     *
     * @param imageMode [ImageMode] to filter
     * @param keepDeleted `true` to consider deleted images
     * @return number of images
     */
    @Synchronized
    fun getSize(imageMode: ImageMode, keepDeleted: Boolean): Int {
        val data = if (keepDeleted) mImages else mNonDeletedImages

        var size = 0
        for (i in data.indices.reversed()) {
            if (data[i].imageMode == imageMode) {
                size++
            }
        }

        return size
    }

    /**
     * @param keepDeleted `true` consider deleted images
     * @return estimated storage size for the images in bytes
     */
    @Synchronized
    fun getStorageSize(keepDeleted: Boolean): Long {
        // Only the non-deleted sum is cached until a mutation resets it; the keepDeleted view is
        // computed on each call.
        if (keepDeleted || mStorageSize <= 0) {
            val images = if (keepDeleted) mImages else mNonDeletedImages
            var size: Long = 0
            for (image in images) {
                val imageFile = image.fileHelper.getFileIfExists(image)
                // Missing files count as 300,000 bytes, so three images without files estimate
                // 900,000.
                size += if (imageFile != null && imageFile.exists()) {
                    imageFile.length()
                } else {
                    // take 300kb each then instead of nothing
                    (300 * 1000).toLong()
                }
            }
            if (keepDeleted) return size
            mStorageSize = size
        }

        return mStorageSize
    }

    /**
     * get all the images as observable
     */
    fun iterate(keepDeleted: Boolean): Observable<MagicImage> {
        // The observable reads the live list, not a copy, and is not guarded by the lock.
        return Observable.fromIterable(if (keepDeleted) mImages else mNonDeletedImages)
    }

    /**
     * returns `true` if this container does not contain any images
     *
     * @param keepDeleted `true` if to consider deleted images as well
     * @return `true` if the result is empty
     */
    @Synchronized
    fun isEmpty(keepDeleted: Boolean): Boolean {
        return (if (keepDeleted) mImages else mNonDeletedImages).isEmpty()
    }

    /**
     * move the position of an image in the list
     *
     * @param fromPosition move from this position
     * @param toPosition to this position in the list
     */
    @Synchronized
    fun movePosition(fromPosition: Int, toPosition: Int) {
        // get both images where to switch
        val fromImage = getImage(fromPosition, false)
        val toImage = getImage(toPosition, false)

        // positions of both images including deleted ones
        val fromIndex = getPosition(fromImage, true)
        val toIndex = getPosition(toImage, true)

        val item = mNonDeletedImages.removeAt(fromPosition)
        mNonDeletedImages.add(toPosition, item)

        // Moving to the full-list index of the image at the target slot keeps both lists in the
        // same relative order.
        val item2 = mImages.removeAt(fromIndex)
        mImages.add(toIndex, item2)

        // now store this information in the shared preferences
        mStorage.updatePosition(mImages, fromIndex, toIndex)
    }

    /** remove an existing change listener */
    @Synchronized
    fun removeImageChangeListener(listener: ImageChangeListener) {
        mImageChangeListeners.remove(listener)
    }

    /**
     * undo previous deletion of an image
     *
     * @param image image to undo delete
     * @return new [MagicImage] object
     */
    @Synchronized
    fun undoDeleteImage(image: MagicImage): MagicImage {
        // get the actual index and get the same index for non deleted list
        val index = mImages.indexOf(image)
        val id = image.id

        // Counts non-deleted images before this one in the full list, which is where it belongs
        // again in the non-deleted view.
        var nonDeletedIndex = 0
        for (i in mImages.indices) {
            val data = mImages[i]
            if (id == data.id) {
                break
            }

            if (!data.isDeleted) {
                nonDeletedIndex++
            }
        }

        // restore image from trash
        val undeletedImage = image
            .edit()
            .setDeleted(false)
            .apply()

        // from the current position now add the item
        mNonDeletedImages.add(nonDeletedIndex, undeletedImage)
        invalidateCachedValues()

        // notify
        val listeners = ArrayList(mImageChangeListeners)
        for (listener in listeners) {
            // undo = true lets listeners tell a restore apart from a new capture.
            listener.onImageAdded(undeletedImage, index, nonDeletedIndex, true)
        }

        return undeletedImage
    }

    /**
     * update an image in the container
     *
     * @param image updated image
     * @param notify `true` to send a notification about the update
     * @return `true` if the image could be updated
     */
    @Synchronized
    internal fun update(image: MagicImage, notify: Boolean, fields: Set<MagicImage.Field<*>>): Boolean {
        // find the equal image in the list and switch it
        for (i in mImages.indices.reversed()) {
            val data = mImages[i]
            if (image == data) {
                mImages[i] = image
                mStorage.persistImage(image, i)

                // do the same for non deleted
                val nonDeletedIndex = mNonDeletedImages.indexOf(data)
                if (nonDeletedIndex >= 0) {
                    mNonDeletedImages[nonDeletedIndex] = image
                }

                invalidateCachedValues()

                if (notify) {
                    val listeners = ArrayList(mImageChangeListeners)
                    for (listener in listeners) {
                        listener.onImageUpdated(image, i, nonDeletedIndex, fields)
                    }
                }

                return true
            }
        }

        return false
    }

    companion object {

        private var instance: MagicImageContainer? = null

        /**
         * create the [MagicImageContainer] if it does not exist yet
         *
         * @param context the context
         * @return the [MagicImageContainer]
         */
        @JvmStatic
        @Synchronized
        fun create(context: Context): MagicImageContainer {
            if (instance == null) {
                // Files live under filesDir/magic; cacheDir/magic is the legacy location still
                // read on startup.
                val preferences = context.getSharedPreferences("MagicImages", Context.MODE_PRIVATE)
                instance = MagicImageContainer(
                    File(context.filesDir, "magic"),
                    File(context.cacheDir, "magic"),
                    preferences)
            }

            return instance!!
        }

        /**
         * @return the instance
         */
        @JvmStatic
        fun instance(): MagicImageContainer {
            // Throws rather than creating, since creating needs a Context; create must run first.
            if (instance == null) {
                synchronized(MagicImageContainer::class.java) {
                    if (instance == null) {
                        throw IllegalStateException("Forgot to instantiate image container")
                    }
                }
            }

            return instance!!
        }
    }
}
