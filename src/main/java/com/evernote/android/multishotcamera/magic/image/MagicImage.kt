/*
 * Models one captured image as a bag of typed attributes plus its files on disk, and changes it by
 * copy-on-write. Attributes live in a map keyed by the Field constants of the companion object and
 * are read through typed getters. Every write goes through an Editor, which clones the image,
 * records which fields it changed and passes the clone to MagicImageContainer on apply. Image
 * bytes come from a MagicImageFileHelper that is built on first use and also serves the bitmap
 * cache through getBitmapHelper. Identity is the id alone, so an edited copy equals the image it
 * came from.
 */
package com.evernote.android.multishotcamera.magic.image

import android.util.SparseIntArray
import com.evernote.android.bitmap.BitmapLoader
import com.evernote.android.bitmap.provider.SharingProviderComponent
import com.evernote.android.multishotcamera.magic.image.cache.MagicBitmapCache
import com.evernote.android.multishotcamera.magic.image.cache.MagicCacheKey
import com.evernote.android.multishotcamera.util.FileUtils
import com.evernote.android.pagecam.PostItData
import logging.Logger
import com.evernote.shared.base.core.logging.Logger2
import java.io.File
import java.util.Collections

class MagicImage internal constructor(val id: Long, private val mStorageDir: File) :
    SharingProviderComponent<MagicCacheKey> {
    /**
     * Field does not override equals, so keys match by identity and only the companion constants
     * can find stored values.
     */
    private val mFields: MutableMap<Field<*>, Any?> = HashMap()
    /**
     * Sorted read-only view built by tagsAsList; whatever replaces TAGS must reset it to null, or
     * the old list keeps being returned.
     */
    private var mTagList: MutableList<MagicTag>? = null
    private var mFileHelper: MagicImageFileHelper? = null

    /**
     * Setters change only a copy taken when edit() is called, so the source image keeps its
     * values. The set of changed fields goes with the copy to the container on apply.
     */
    inner class Editor internal constructor() {
        private val mCopy: MagicImage = this@MagicImage.copy()
        private val mChangedFields: MutableSet<Field<*>> = HashSet()

        fun setTags(tags: Array<MagicTag>?): Editor {
            var tags : Array<MagicTag>? = tags ?: MagicTag.EMPTY

            // make tag only used once in the array
            if (tags!!.size > 1) {
                // Passing through a HashSet drops duplicates but loses the caller's order, so [A,
                // B, A] becomes two tags in hash order; tagsAsList sorts them again when read.
                val hashSet = HashSet(mutableListOf(*tags))
                tags  = ArrayList<MagicTag>(hashSet!!).toTypedArray()
            }
            mCopy.setField(TAGS, tags)
            // Clears the copy's cached list so that tagsAsList rebuilds it from the new array.
            mCopy.mTagList = null
            mChangedFields.add(TAGS)
            return this
        }

        fun addTags(vararg tags: MagicTag): Editor {
            if (!tags.isNullOrEmpty()) {
                val tagSet = HashSet<MagicTag>(mutableListOf<MagicTag>(*tags))
                // Merges with the copy's current tags, so earlier setTags or addTags calls on this
                // editor are kept and repeated tags collapse.
                tagSet.addAll(mCopy.tagsAsList)
                val newTags = ArrayList<MagicTag>(tagSet).toTypedArray()
                mCopy.setField(TAGS, newTags)
                mCopy.mTagList = null
                mChangedFields.add(TAGS)
            }
            return this
        }

        fun setRotation(rotation: Int): Editor {
            // Takes the copy's current mode, so an earlier setImageMode in the same chain decides
            // which mode rotates; a null mode throws.
            return setRotation(mCopy.imageMode!!, rotation)
        }

        fun setRotation(mode: ImageMode, rotation: Int): Editor {
            // Wraps to within one turn and truncates to a multiple of 90: 450 gives 90, 179 gives
            // 90, and -270 stays -270 because Kotlin's % keeps the sign.
            val newRotation = rotation % 360 / 90 * 90
            // The rotation map is shared with the original by copy(), so the put goes to a clone and
            // the image being edited keeps its own rotations.
            val rotations = mCopy.getField(ROTATIONS)!!.clone()
            rotations.put(mode.ordinal, newRotation)
            return setRotations(rotations)
        }

        internal fun setRotations(rotations: SparseIntArray): Editor {
            mCopy.setField(ROTATIONS, rotations)
            mChangedFields.add(ROTATIONS)
            return this
        }

        fun setPostItData(data: PostItData?): Editor {
            mCopy.setField(POST_IT_DATA, data)
            mChangedFields.add(POST_IT_DATA)
            return this
        }

        fun setAutoCapture(autoCapture: Boolean): Editor {
            mCopy.setField(AUTO_CAPTURE, autoCapture)
            mChangedFields.add(AUTO_CAPTURE)
            return this
        }

        fun setMagicMode(magicMode: Boolean): Editor {
            mCopy.setField(MAGIC_MODE, magicMode)
            mChangedFields.add(MAGIC_MODE)
            return this
        }

        fun setDetectedMode(detectedMode: ImageMode?): Editor {
            mCopy.setField(DETECTED_MODE, detectedMode)
            mChangedFields.add(DETECTED_MODE)
            return this
        }

        fun setImageMode(imageMode: ImageMode?): Editor {
            mCopy.setField(IMAGE_MODE, imageMode)
            mChangedFields.add(IMAGE_MODE)
            return this
        }

        internal fun setDeleted(deleted: Boolean): Editor {
            mCopy.setField(DELETED, deleted)
            mChangedFields.add(DELETED)
            return this
        }

        fun apply(): MagicImage {
            return apply(true)
        }

        internal fun apply(persist: Boolean): MagicImage {
            // The container decides whether the copy replaces the current image. Callers must use
            // the returned instance, because the receiver of edit() keeps its old values in both
            // cases.
            return if (MagicImageContainer.instance().update(mCopy, persist, mChangedFields)) {
                // If that succeeded, return the new instance.
                mCopy
            } else {
                // The update was rejected, return the old instance.
                this@MagicImage
            }
        }

        /**
         * Hands out the edited copy without calling the container, which lets fromId build an
         * image that is not persisted.
         */
        internal val copy: MagicImage
            get() = mCopy
    }

    private val <T> Field<T>.value: T?
        get() { return getField(this) }

    @Suppress("UNCHECKED_CAST")
    private fun <T> getField(field: Field<T>): T? {
        return mFields[field] as T?
    }

    private fun <T> setField(field: Field<T>, value: T?) {
        mFields[field] = value
    }

    class Field<T> internal constructor(private val mType: Class<T>, private val mName: String) {
        override fun toString(): String {
            return mName
        }
    }

    /**
     * Field values are copied by reference and mTagList starts null. The ROTATIONS map and TAGS
     * array are therefore shared with the source, which is why setRotation clones the map first.
     */
    internal fun copy(): MagicImage {
        val result = MagicImage(id, mStorageDir)
        result.setField(DELETED, isDeleted)
        result.setField(MAGIC_MODE, isMagicMode)
        result.setField(AUTO_CAPTURE, isAutoCapture())
        result.setField(DETECTED_MODE, detectedMode)

        result.setField(IMAGE_MODE, imageMode)

        result.setField(TAGS, tags)
        result.setField(POST_IT_DATA, getPostItData())
        result.setField(ROTATIONS, getField(ROTATIONS))
        result.mFileHelper = mFileHelper
        return result
    }

    fun deleteFiles(keepCurrent: Boolean) {
        val fileHelper = this.fileHelper
        val activeMode = this.imageMode
        // With keepCurrent, only the active mode's files at its current rotation survive and every
        // other mode loses all its files. For example, active RAW at 90 keeps only RAW at 90. A
        // null imageMode matches no mode, so every mode goes through deleteFiles.
        if (keepCurrent) {
            for (mode in ImageMode.values()) {
                if (mode !== activeMode) {
                    fileHelper.deleteFiles(mode)
                } else {
                    fileHelper.deleteOtherRotations(mode, getRotation(mode))
                }
            }
        } else {
            fileHelper.deleteAllFiles()
        }
    }

    fun edit(): Editor {
        return Editor()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact class and compares only id, so two versions of one image with
        // different fields are equal.
        if (other == null || MagicImage::class.java != other.javaClass) return false
        val magicImage = other as MagicImage
        return id == magicImage.id
    }

    override fun hashCode(): Int {
        return (id xor (id ushr 32)).toInt()
    }

    val imageMode: ImageMode?
        get() = IMAGE_MODE.value

    val detectedMode: ImageMode?
        get() = DETECTED_MODE.value

    fun getRawImage(): ByteArray? {
        val cache = MagicBitmapCache.instance().cache
        // Asks only for the unrotated RAW rendition and passes this image as the provider
        // component for the key; null when the cache returns nothing.
        val result = cache.getBitmapData(MagicCacheKey.from(this, ImageMode.RAW, 0), true, this)
        return result?.source
    }

    val isDeleted: Boolean
        get() {
            return DELETED.value ?: false
        }

    fun getRotation(imageMode: ImageMode) : Int {
        // A mode with no stored entry reads as rotation 0.
        return ROTATIONS.value!!.get(imageMode.ordinal, 0)
    }

    val rotation : Int
        get() = getRotation(imageMode!!)

    val tags: Array<MagicTag>?
        get() = TAGS.value

    val tagsAsList: List<MagicTag>
        get() {
            // Built once and reused until an editor clears mTagList; a null or empty TAGS gives an
            // empty list.
            if (mTagList == null) {
                val items = tags
                val modifiablelist: MutableList<MagicTag> = if (items != null && items!!.isNotEmpty()) {
                    // backed by the tags array, so sorting also sorts the stored tags
                    items.asList() as MutableList<MagicTag>
                } else {
                    Collections.emptyList()
                }
                Collections.sort(modifiablelist)
                mTagList = Collections.unmodifiableList(modifiablelist)
            }
            return mTagList as MutableList<MagicTag>
        }

    internal val rotations: SparseIntArray?
        get() = ROTATIONS.value

    val fileHelper: MagicImageFileHelper
        get() {
            if (mFileHelper == null) {
                mFileHelper = MagicImageFileHelper(mStorageDir, id)
            }
            return mFileHelper!!
        }

    fun hasRawFile(): Boolean {
        return fileHelper.getFileIfExists(ImageMode.RAW, 0) != null
    }

    override fun getBitmapHelper(key: MagicCacheKey): BitmapLoader? {
        // Reads the whole file for the key's mode and rotation into memory. A missing file or a
        // read error is logged and gives null instead of throwing.
        val file = fileHelper.getFileIfExists(key.getImageMode(), key.getRotation())
        if (file == null) {
            Logger2.debug("File null, can't read data, mode %s, rotation %d", key.getImageMode(), key.getRotation())
        } else {
            try {
                val data = FileUtils.readFile(file)
                return BitmapLoader.fromBytes(data)
            } catch (e: Exception) {
                Logger2.log(6, null, e, null)
            }
        }
        return null
    }

    fun toMagicImageResult(): MagicImageResult {
        return toMagicImageResult(this.imageMode!!)
    }

    fun toMagicImageResult(imageMode: ImageMode): MagicImageResult {
        return MagicImageResult(this, imageMode)
    }

    fun getPostItData(): PostItData? {
        return POST_IT_DATA!!.value
    }

    fun isAutoCapture(): Boolean {
        return AUTO_CAPTURE!!.value ?: false
    }

    val isMagicMode: Boolean
        get() {
            return MAGIC_MODE!!.value ?: false
        }

    companion object {
        @JvmField
        val DELETED = Field<Boolean>(Boolean::class.javaObjectType, "DELETED")
        @JvmField
        val MAGIC_MODE = Field<Boolean>(Boolean::class.javaObjectType, "MAGIC_MODE")
        @JvmField
        val AUTO_CAPTURE = Field<Boolean>(Boolean::class.javaObjectType, "AUTO_CAPTURE")
        @JvmField
        val IMAGE_MODE = Field<ImageMode>(ImageMode::class.java, "IMAGE_MODE")
        @JvmField
        val DETECTED_MODE = Field<ImageMode>(ImageMode::class.java, "DETECTED_MODE")
        @JvmField
        val TAGS = Field<Array<MagicTag>>(Array<MagicTag>::class.java, "TAGS")

        @JvmField
        val POST_IT_DATA = Field<PostItData>(PostItData::class.java, "POST_IT_DATA_2")

        @JvmField
        val ROTATIONS = Field<SparseIntArray>(SparseIntArray::class.java, "ROTATIONS")
    }

    /**
     * Defaults for a new image: RAW mode, no tags, and an empty rotation map for getRotation to
     * read. copy() overwrites all three with the source's values.
     */
    init {
        setField(IMAGE_MODE, ImageMode.RAW)
        setField(TAGS, MagicTag.EMPTY)
        // empty rotation map as first
        setField(ROTATIONS, SparseIntArray())
    }
}
