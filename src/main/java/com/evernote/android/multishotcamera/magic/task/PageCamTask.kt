package com.evernote.android.multishotcamera.magic.task

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import com.evernote.android.bitmap.BitmapLoader
import com.evernote.android.bitmap.ui.GpuSizeView
import com.evernote.android.camera.util.TimeTracker
import com.evernote.android.multishotcamera.ExifData
import com.evernote.android.multishotcamera.magic.MagicIntent
import com.evernote.android.multishotcamera.magic.data.MagicPref
import com.evernote.android.multishotcamera.magic.image.ImageMode
import com.evernote.android.multishotcamera.magic.image.MagicImage
import com.evernote.android.multishotcamera.magic.image.MagicImageFileHelper
import com.evernote.android.multishotcamera.magic.image.MagicTag
import com.evernote.android.multishotcamera.magic.image.cache.MagicBitmapCache
import com.evernote.android.multishotcamera.magic.image.cache.MagicCacheKey
import com.evernote.android.multishotcamera.util.IoUtil
import com.evernote.android.multishotcamera.util.PerformanceTracker
import com.evernote.android.multishotcamera.util.TrackingHelper
import com.evernote.android.multishotcamera.util.pdf.PdfHelper
import com.evernote.android.pagecam.CompressionFormat
import com.evernote.android.pagecam.PageCamManager
import com.evernote.android.pagecam.PageCamSmartTag
import com.evernote.android.pagecam.PageCamSmartTagHolder
import com.evernote.android.pagecam.PostItData
import com.evernote.shared.debug.DebugSettings
import com.evernote.shared.base.core.logging.Logger2
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.Executors
import logging.Logger
import net.vrallev.android.task.TaskExecutor

/**
 * Transforms the raw image into another document type. This task is processed
 * in the PageCam executor.
 */
class PageCamTask(image: MagicImage, private val mSpecificMode: ImageMode, private val mChangeImageMode: Boolean,
        intent: MagicIntent?) : MagicImageTask<PageCamTask.Result>(image.id) {

    private var mExifRotation: Int = 0
    private val mForcePageCam: Boolean
    private val mForceScanBusinessCard: Boolean
    private var mRawData: ByteArray? = null
    private val mStaticStickers: List<PageCamSmartTag>?

    init {
        // The force flags and static stickers come only from the intent; a null intent turns all
        // of them off.
        mForcePageCam = intent != null && intent.isForcePageCamTask
        // Forcing business card scanning applies only to RAW requests, so an explicit mode is
        // never overridden.
        mForceScanBusinessCard = mSpecificMode == ImageMode.RAW && intent != null && intent.isForceScanBusinessCard
        mStaticStickers = if (mSpecificMode == ImageMode.RAW && intent != null) intent.staticStickers else null
    }

    /**
     * After detecting a RAW business card type, we reuse the cached business card
     * data to create the image in document mode. The data is cached and saved to
     * disk as document file.
     */
    private fun copyBusinessCardDataToDocumentFolder() {
        try {
            val image = getImage(mImageId)

            // Load the business card data and store it again as document
            val businessCardCacheKey = MagicCacheKey.from(image, ImageMode.BUSINESS_CARD,
                0)
            // The business card bitmap is stored again under the DOCUMENT key, so both modes share
            // the same decoded data in the cache.
            val businessCardMagicImage = MagicBitmapCache.instance().cache.getBitmapData(
                businessCardCacheKey, true, image)!!

            MagicBitmapCache.instance().cache.putBitmapData(
                    MagicCacheKey.from(image, ImageMode.DOCUMENT, 0), true,
                    businessCardMagicImage)

            // With the document file on disk, transforming to document
            // will not run PageCam again
            val file = image.fileHelper.createFileIfNecessary(ImageMode.DOCUMENT, 0,
                    businessCardMagicImage.getFormat().extension)
            businessCardMagicImage.writeToFile(file)
        } catch (e: Exception) {
            // Failure here is only logged; the business card result itself has already been saved
            // and stays valid.
            Logger.log(6, null, e, null)
        }
    }

    private fun handleSuccess(transformer: ImageTransformer): PageCamTask.Result {
        val imageAfterTransform = transformer.createUpdatedImage(mChangeImageMode)
        return PageCamTask.Result(imageAfterTransform, true, mChangeImageMode,
                transformer.hasBlackImageIssue())
    }

    @Throws(IOException::class)
    private fun saveFile(bytes: ByteArray, mode: ImageMode?) {
        var dataToSave = bytes
        // PageCam may return a pdf, convert it to png
        if (PdfHelper.isPdf(dataToSave)) {
            dataToSave = PdfHelper.pdfToPng(dataToSave)
                    ?: throw IllegalArgumentException("Couldn't parse PageCam output")
        }
        val magicImageData = BitmapLoader.fromBytes(dataToSave).load()
        Logger2.debug("Original Jpeg length %d, transformed %s size %s length %d",
                mRawData!!.size,
                magicImageData.getFormat(), magicImageData.getSize(), dataToSave.size)

        // Keep the data cached to prevent loading the data from disk again
        val image = getImage(mImageId)
        // Caching before writing lets readers get the bitmap without decoding the file that is
        // about to be written.
        MagicBitmapCache.instance().cache.putBitmapData(MagicCacheKey.from(image, mode, 0), true,
                magicImageData)

        // save the data to disk
        val file = image.fileHelper.createFileIfNecessary(mode!!, 0,
                magicImageData.getFormat().extension)
        magicImageData.writeToFile(file)
        Logger2.debug("File saved %s", file)

        // The EXIF data is written after the image bytes, because the file must already exist and
        // match the format given here.
        MagicImageFileHelper.writeExifData(image, file, magicImageData.getFormat(), mode!!)
    }

    /**
     * The most important part, transforms the data and update the underlying image file
     */
    private fun transformImage(transformer: ImageTransformer): TransformResult {
        try {
            // Prepares the transform
            if (!transformer.prepare()) {
                return TransformResult.FATAL_FAILURE
            }

            // Transform the data
            if (!transformer.processImage(mRawData!!, mExifRotation, mChangeImageMode)) {
                // PageCam couldn't find any smart document, fall back to photo mode
                return TransformResult.FORCE_PHOTO
            }

            // pick the target image mode
            var imageMode: ImageMode? = mSpecificMode
            // With mode changing enabled the target is the type the transformer detected, which
            // for PageCam may be null if processImage never set it.
            if (mChangeImageMode) {
                imageMode = transformer.getImageMode()
            }
            val fileHelper = getImage(mImageId).fileHelper
            // An existing file for the target mode means this work was done before; returning
            // SUCCESS here skips creating and writing the data, but the image model is still
            // updated from the transformer.
            val existingFile = fileHelper.getFileIfExists(imageMode!!, 0)
            if (existingFile != null) {
                Logger2.debug("File exists already", existingFile)
                return TransformResult.SUCCESS
            }
            val magicImageData = transformer.createTransformedData(imageMode)

            // Null or empty output falls through to FATAL_FAILURE below instead of writing an
            // empty file.
            val transformedDataAvailable = magicImageData != null && magicImageData.isNotEmpty()
            Logger2.debug("Data transformed = %b", transformedDataAvailable)
            if (magicImageData != null && transformedDataAvailable) {
                // we have the transformed data and could create an image
                saveFile(magicImageData, imageMode)

                // Only a RAW request that PageCam classified as a business card also gets a
                // document copy, so a later switch to document mode finds its file on disk.
                if (mSpecificMode == ImageMode.RAW && imageMode == ImageMode.BUSINESS_CARD) {
                    copyBusinessCardDataToDocumentFolder()
                }
                return TransformResult.SUCCESS
            }
        } catch (e: NullPointerException) {
            // logged with warning priority only
            Logger.log(5, null, e, null)
        } catch (e: Exception) {
            Logger.log(6, null, e, null)
        } finally {
            // Runs on every path, including the early returns, so the photo transformer always
            // closes its stream and stops its timer.
            transformer.release()
        }

        return TransformResult.FATAL_FAILURE
    }

    private fun transformPageCam(mode: ImageMode): PageCamTask.Result {
        val imageTransformer = PageCamTransformer(mImageId, mode, mForceScanBusinessCard,
                mStaticStickers)

        return when (transformImage(imageTransformer)) {
            TransformResult.SUCCESS -> {
                // simply update the image model if transform succeeded
                handleSuccess(imageTransformer)
            }
            // FORCE_PHOTO means PageCam found no document. Without the force flag the raw image is
            // compressed as a plain photo; with it PageCam runs again in PHOTO mode, which cannot
            // return FORCE_PHOTO again because only a RAW request makes processImage return false,
            // so the recursion ends after one step.
            TransformResult.FORCE_PHOTO -> {
                if (!mForcePageCam)
                // return a photo result
                    transformPhoto()
                else
                // rerun PageCam in photo mode
                    transformPageCam(ImageMode.PHOTO)
            }
            TransformResult.FATAL_FAILURE -> PageCamTask.Result(getImage(mImageId), false,
                    false, false)
        }
    }

    /**
     * Compresses the raw image and saves it as photo.
     */
    private fun transformPhoto(): PageCamTask.Result {
        val photoTransformer = PhotoTransformer(mImageId)
        return if (transformImage(photoTransformer) == TransformResult.SUCCESS)
        // simply update the image model if transform succeeded
            handleSuccess(photoTransformer)
        else
            PageCamTask.Result(getImage(mImageId), false, false, false)
    }

    override fun execute(): PageCamTask.Result {
        mRawData = getImage(mImageId).getRawImage()
        if (mRawData == null) {
            Logger2.warn("rawData is null")
            return PageCamTask.Result(getImage(mImageId), false, false, false)
        }

        // The orientation is read once here and passed to every transformer, so a PageCam rerun in
        // photo mode reuses it without parsing the header again.
        mExifRotation = ExifData.getOrientation(mRawData!!)
        // A PHOTO request skips PageCam entirely unless the intent forces PageCam; a forced PHOTO
        // request is still analyzed by PageCam.
        return if (mSpecificMode == ImageMode.PHOTO && !mForcePageCam) {
            transformPhoto()
        } else transformPageCam(mSpecificMode)
    }

    enum class TransformResult {
        SUCCESS,
        FORCE_PHOTO,
        FATAL_FAILURE
    }

    class Result internal constructor(private val mResultImage: MagicImage, private val mSuccess: Boolean,
            private val mUpdateCapturePreview: Boolean, private val mHasBlackImageIssue: Boolean) {

        /**
         * @return the image after the task ran
         */
        val resultImage: MagicImage
            get() = mResultImage

        /**
         * @return true if this task was processed successfully
         */
        val isSuccess: Boolean
            get() = mSuccess

        fun trackBlackImageIssue(context: Context, tracker: TrackingHelper?) {
            // The preference flag makes this tracking happen at most once per install, and only
            // for a successful result in a magic mode.
            if (mSuccess && tracker != null && mResultImage.isMagicMode && !MagicPref.getBoolean(context,
                            "BLACK_IMAGE_ISSUE_TRACKED_2", false)) {
                // yes, we are on a magic mode
                if (mHasBlackImageIssue) {
                    TrackingHelper.Event.BLACK_IMAGE_ISSUE.track(tracker)
                } else {
                    TrackingHelper.Event.BLACK_IMAGE_ISSUE_WORKING.track(tracker)
                }

                Logger2.debug("Tested black image issue, has issue %b", mHasBlackImageIssue)
                MagicPref.setBoolean(context, "BLACK_IMAGE_ISSUE_TRACKED_2", true)
            }
        }

        /**
         * This flag indicates if we need to update the image view of the capture preview
         */
        fun updateCapturePreview(): Boolean {
            return mUpdateCapturePreview
        }
    }

    private class PhotoTransformer(private val mImageId: Long) : ImageTransformer {
        private val mTimeTracker: TimeTracker
        private var mOutputStream: ByteArrayOutputStream? = null
        private var mTimeTrackerId: Int = 0

        init {
            mTimeTracker = PerformanceTracker.get(6)
        }

        override fun getImageMode(): ImageMode {
            return ImageMode.PHOTO
        }

        /**
         * @return true if the photo file exists already and there's nothing to be done
         */
        private fun skipWork(): Boolean {
            val fileHelper = getImage(mImageId).fileHelper
            val existingFile = fileHelper.getFileIfExists(ImageMode.PHOTO, 0)
            return existingFile != null
        }

        override fun prepare(): Boolean {
            Logger2.debug("Start PhotoTransformer, GPU size %s", GpuSizeView.getMaxSize())
            mTimeTrackerId = mTimeTracker.startWithRandomId()
            return true
        }

        override fun processImage(rawData: ByteArray, exifRotation: Int, mChangeImageMode: Boolean): Boolean {
            // An existing photo file means nothing has to be compressed; createTransformedData is
            // then not reached because transformImage returns early on the existing file.
            if (skipWork()) {
                return true
            }

            // load the raw bitmap and compress it as jpeg
            val magicImage = getImage(mImageId)
            val rawDataBitmap = MagicBitmapCache.instance().cache.createBitmap(MagicCacheKey.from(magicImage,
                    ImageMode.RAW, 0), true, magicImage, Integer.MAX_VALUE, Integer.MAX_VALUE)
            val stream = ByteArrayOutputStream()
            mOutputStream = stream
            // Quality 60 out of 100 trades detail for a smaller photo file.
            rawDataBitmap!!.compress(Bitmap.CompressFormat.JPEG, 60, stream)
            return true
        }

        override fun release() {
            IoUtil.close(mOutputStream)
            mTimeTracker.stopWithId(mTimeTrackerId)
        }

        override fun createUpdatedImage(mChangeImageMode: Boolean): MagicImage {
            return getImage(mImageId).edit().setImageMode(ImageMode.PHOTO).apply()
        }

        override fun createTransformedData(mode: ImageMode?): ByteArray? {
            // Only valid after processImage created the stream; the timer is stopped here as well
            // as in release.
            val transformedData = mOutputStream!!.toByteArray()
            mTimeTracker.stopWithId(mTimeTrackerId)
            Logger2.debug("Time for compressing photo = %dms", mTimeTracker.lastMillis)
            return transformedData
        }

        override fun hasBlackImageIssue(): Boolean {
            return false
        }
    }

    private class PageCamTransformer(private val mImageId: Long, private val mSpecificMode: ImageMode,
            private val mForceScanBusinessCard: Boolean,
            private val mStaticStickers: List<PageCamSmartTag>?) : PageCamTask.ImageTransformer {
        private val mTimeTracker: TimeTracker

        private var mBctPostIt: PostItData? = null
        private var mConvertedType: ImageMode? = null
        private var mHasBlackImageIssue: Boolean = false
        private var mImageData: ByteArray? = null
        private var mStickerMetaData: PageCamSmartTagHolder? = null

        override fun getImageMode(): ImageMode? {
            return mConvertedType
        }

        init {
            mTimeTracker = PerformanceTracker.get(3)
        }

        override fun prepare(): Boolean {
            Logger2.debug("Start PageCamTransformer, mode %s, GPU size %s", mSpecificMode,
                    GpuSizeView.getMaxSize())
            return true
        }

        override fun processImage(rawData: ByteArray, exifRotation: Int,
                mChangeImageMode: Boolean): Boolean {
            val mode = mSpecificMode.pageCamMode
            val result = PageCamManager.runPageCam(
                    mode, true) { pageCamProcessor ->
                val timerId = mTimeTracker.startWithRandomId()
                try {
                    // start assigns the data
                    pageCamProcessor.loadImage(rawData, CompressionFormat.fromValue(exifRotation))
                    val result = pageCamProcessor.analyze()
                    var imageMode = mSpecificMode
                    if (mChangeImageMode) {
                        imageMode = ImageMode.fromDocType(result.getDocType())
                    }
                    // The compression format for transformed data needs to match the magic image ExifData to create valid data
                    mImageData = pageCamProcessor.getOutputData(imageMode.outputFormat)
                    result
                } finally {
                    mTimeTracker.stopWithId(timerId)
                    Logger2.debug("Time for native call to process data = %dms",
                            mTimeTracker.lastMillis)
                }
            }
                    .toMaybe()
                    .onErrorComplete { throwable ->
                        // demote the severity of pipeline errors
                        Logger.log(5, null, throwable, null)
                        // Returning true marks the error as handled, so it is logged at warning
                        // level and the null result leads to the IllegalStateException below.
                        true
                    }
                    .blockingGet() ?: throw IllegalStateException()

            val detectedType = result.getDocType()
            val processingMode = result.getProcessingMode()

            mConvertedType = ImageMode.fromDocType(detectedType)
            // A forced business card overrides whatever type PageCam detected.
            if (mForceScanBusinessCard) {
                mConvertedType = ImageMode.BUSINESS_CARD
            }

            val pageCamUnit = result.getUnit()

            mHasBlackImageIssue = false

            mStickerMetaData = PageCamSmartTagHolder.fromTags(result.getSmartTags())
            mBctPostIt = result.getPostIt()
            Logger2.debug(
                    "Detected type %s, converted final type %s, processingMode %s, unit %s", detectedType,
                    mConvertedType, processingMode, pageCamUnit
            )
            Logger2.debug("XML %s", result.getXml())
            val stickers = mStickerMetaData!!.smartTags
            Logger2.debug("Found stickers %s", stickers.toTypedArray().contentToString())
            Logger2.debug("Found Post-it %s", mBctPostIt)

            if (mStaticStickers != null && !mStaticStickers.isEmpty()) {
                Logger2.debug("Adding static stickers %s", mStaticStickers.toTypedArray().contentToString())
                // Static stickers are listed before the detected ones, and the holder is rebuilt
                // from the combined list.
                val stickerList = ArrayList(mStaticStickers)
                stickerList.addAll(result.getSmartTags())
                mStickerMetaData = PageCamSmartTagHolder.fromTags(stickerList)
            }

            // a RAW image detected as photo falls back to photo mode
            if (mSpecificMode == ImageMode.RAW && mConvertedType === ImageMode.PHOTO) {
                return false
            }
            return true
        }

        override fun release() {

        }

        override fun createUpdatedImage(mChangeImageMode: Boolean): MagicImage {
            val edit = getImage(mImageId).edit()
            // The detected mode is always recorded, but it becomes the image mode only when mode
            // changes are allowed.
            if (mConvertedType != null) {
                edit.setDetectedMode(mConvertedType)
                if (mChangeImageMode) {
                    edit.setImageMode(mConvertedType)
                }
            }
            if (mStickerMetaData != null) {
                val tags = MagicTag.fromStickerMetaData(mStickerMetaData)
                if (tags != null && tags.size > 0) {
                    edit.addTags(*tags.filterNotNull().toTypedArray())
                }
            }

            if (mBctPostIt != null) {
                edit.setPostItData(mBctPostIt)
            }
            return edit.apply()
        }

        override fun createTransformedData(mode: ImageMode?): ByteArray? {
            return mImageData
        }

        override fun hasBlackImageIssue(): Boolean {
            return mHasBlackImageIssue
        }
    }

    private interface ImageTransformer {
        /**
         * @return The image mode of this transform operation
         */
        fun getImageMode(): ImageMode?

        /**
         * In case there was no prior processing needed or the operation succeeds, the transformer must return true.
         *
         * @return true if the operation can be continued
         */
        fun prepare(): Boolean

        /**
         * Called after prepare() has been called.
         *
         * @param rawData      the raw input data
         * @param exifRotation the jpeg rotation stored in the jpeg header
         * @return true if the operation can be continued
         */
        fun processImage(rawData: ByteArray, exifRotation: Int, mChangeImageMode: Boolean): Boolean

        /**
         * Cleanup of resources. Especially useful if prepare() had been called.
         */
        fun release()

        /**
         * Build the image model
         *
         * @return the updated result image
         */
        fun createUpdatedImage(changeImageMode: Boolean): MagicImage

        /**
         * Returns the transformed data, which the task writes to disk.
         *
         * @return all bytes
         */
        fun createTransformedData(mode: ImageMode?): ByteArray?

        /**
         * @return true if a black image issue was detected
         */
        fun hasBlackImageIssue(): Boolean
    }

    companion object {
        @JvmStatic
        val all: List<PageCamTask>
            get() = PAGE_CAM_EXECUTOR.i(PageCamTask::class.java)
        /**
         * The Executor for the PageCam tasks. Every PageCam job will be delivered to
         * the same Executor.
         */
        @JvmField
        @SuppressLint("StaticFieldLeak")
        val PAGE_CAM_EXECUTOR: TaskExecutor

        init {
            // compute your maximum memory
            val maxMemoryInMegs = (Runtime.getRuntime().maxMemory() / 1024 / 1024).toInt()

            val processingUnitsPerBitmap = 4

            // estimate the thread count from the available memory, at least 2
            var estimatedTaskCount = (maxMemoryInMegs / processingUnitsPerBitmap / 32).toFloat()
            // Heaps below 256 MB would give 0 or 1, so at least two tasks always run in parallel.
            if (estimatedTaskCount < 2) {
                estimatedTaskCount = 2f
            }

            var threadCount = estimatedTaskCount.toInt()

            // a positive debug setting overrides the thread count
            val debugMaxCpu = DebugSettings.INSTANCE.getMaxCpuCount()
            // Zero or negative debug values keep the memory estimate.
            if (debugMaxCpu > 0) {
                threadCount = debugMaxCpu
            }

            // One shared pool for all instances, so all returns every PageCam task queued on it.
            PAGE_CAM_EXECUTOR = TaskExecutor.b().b(Executors.newFixedThreadPool(threadCount)).a()
        }
    }
}
