/*
 * Picks the JPEG picture size when the camera opens, applies a focus mode for each preview state,
 * and restores and saves the flash mode and camera type in MagicPref. It also times magic-mode
 * processing: an image change listener starts mPageCamTimeTracker when a magic image enters
 * PROCESSING and stops it when that same image changes mode again. Timing and focus work both run
 * on one shared single-thread executor, so they never overlap. After four durations are stored,
 * saveProcessingTime averages them, and a slow result adds the current picture size to
 * SLOW_JPEG_SIZES. filterSlowJpegResolutions then leaves that size out the next time the camera
 * opens.
 */
package com.evernote.android.multishotcamera.magic.fragment

import logging.Logger
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.evernote.android.bitmap.ui.GpuSizeView
import com.evernote.android.camera.CameraController
import com.evernote.android.camera.CameraSettings
import com.evernote.android.camera.PictureSizeSelector
import com.evernote.android.camera.util.SizeOption
import com.evernote.android.camera.util.SizeRangeFilter
import com.evernote.android.camera.util.SizeSupport
import com.evernote.android.camera.util.TimeTracker
import com.evernote.android.multishotcamera.magic.data.MagicPref
import com.evernote.android.multishotcamera.magic.image.ImageMode
import com.evernote.android.multishotcamera.magic.image.MagicImage
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer
import com.evernote.android.multishotcamera.magic.state.State
import com.evernote.shared.base.core.logging.Logger2
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Handles all the camera settings.
 */
class CameraSettingsFragment : BaseMagicFragment() {

    /**
     * Once true, the listener starts no new measurement and saveProcessingTime returns at once. It
     * survives recreation through onSaveInstanceState and onCreate.
     */
    private var mStopProcessingTimeTracking: Boolean = false

    /**
     * Shared across threads: the listener starts and stops it, while saveProcessingTime reads
     * lastMillis and resets it on the executor thread.
     */
    private val mPageCamTimeTracker = TimeTracker()
    private val mImageChangeListener = object : MagicImageContainer.ImageChangeAdapter() {

        // Id of the image being timed, with 0 meaning none, so only one image is measured at a
        // time.
        private var id: Long = 0L

        override fun onImageUpdated(image: MagicImage, index: Int, imageListSize: Int, fields: Set<MagicImage.Field<*>>) {
            // Only mode changes matter, because entering and leaving PROCESSING marks the start
            // and end of processing.
            if (!fields.contains(MagicImage.IMAGE_MODE)) {
                return
            }

            if (image.imageMode == ImageMode.PROCESSING && id == 0L && image.isMagicMode && !mStopProcessingTimeTracking) {
                // start measuring processing time
                id = image.id
                mPageCamTimeTracker.start()

            } else if (image.id == id) {
                id = 0L
                mPageCamTimeTracker.stop()

                getExecutorService().execute { saveProcessingTime(image) }
            }
        }
    }

    /**
     * Change the camera settings depending on the given state.
     */
    private fun changeCameraSettings(state: State) {
        // Settings are changed only on a running preview; otherwise the call does nothing.
        val settings = mCameraHolder.settings
        if (!isPreviewStarted || settings == null) {
            return
        }

        // All edits go into one editor, which is applied by a single submit.
        val editor = settings.edit()

        // set focus mode depending on the state
        val focusMode = getFocusMode(settings, state)
        if (focusMode != null) {
            editor.setFocusMode(focusMode)
        }

        editor.submit()
    }

    /**
     * Return a filtered list of JPEG sizes that contains only sizes with a higher resolution than 2,5 megapixel and do
     * not belong to the slow JPEG resolutions. If we have a filter which filters out all sizes, the given list
     * unfiltered is returned.
     */
    private fun filterSlowJpegResolutions(jpegSizes: List<SizeSupport>): List<SizeSupport> {
        // Re-read from preferences on every call, so sizes marked slow during this session are
        // taken into account too.
        val slowJpegSizes = slowJpegSizes
        if (slowJpegSizes.isEmpty()) {
            return jpegSizes
        }

        // Keeps sizes between 2.5 and 8.1 megapixels, then removes stored slow sizes by equality.
        // For example, 3264x2448 (about 8.0 MP) can stay, while 4160x3120 (about 13 MP) is
        // dropped. If nothing remains, the unfiltered list is returned.
        val filteredSizes = SizeRangeFilter(2_500_000, 8_100_000).filter(jpegSizes).toMutableList()
        filteredSizes.removeAll(slowJpegSizes)

        return if (!filteredSizes.isEmpty()) filteredSizes else jpegSizes
    }

    /**
     * For SELFIE, MANUAL and MAGIC this prefers CONTINUOUS_PICTURE, then AUTO. Other states, or
     * neither mode being supported, give null, and changeCameraSettings then leaves focus
     * untouched.
     */
    private fun getFocusMode(settings: CameraSettings, state: State): CameraSettings.FocusMode? {
        when (state) {
            State.SELFIE,
            State.MANUAL,
            State.MAGIC -> if (settings.supportsFocusMode(CameraSettings.FocusMode.CONTINUOUS_PICTURE)) {
                return CameraSettings.FocusMode.CONTINUOUS_PICTURE
            } else if (settings.supportsFocusMode(CameraSettings.FocusMode.AUTO)) {
                return CameraSettings.FocusMode.AUTO
            }
            else -> return null
        }
        return null
    }

    /**
     * Never below 4096. A GPU maximum height of 2048 gives 4096, and one of 8192 gives 8192.
     */
    private val maxImageSize: Int
        /**
         * Get a maximum value for the image size.
         */
        get() = Math.max(GpuSizeView.getMaxSize().height, 2048 * 2)

    /**
     * Returns an array with the last time tracking values for the single captured pictures in magic mode.
     */
    private val processingDurations: LongArray
        get() {
            // Four fixed slots, where 0 means an empty slot.
            val processingDurations = LongArray(4)

            // The stored value is a set, so its order is unspecified and equal durations collapse
            // into one entry.
            val durationSet = MagicPref.getStringSet(mActivity, "PROCESSING_DURATION", null)
            if (durationSet != null && !durationSet.isEmpty()) {
                var i = 0
                for (s in durationSet) {
                    try {
                        processingDurations[i] = java.lang.Long.parseLong(s)
                    } catch (e: NumberFormatException) {
                        Logger.log(6, null, e, null)
                        // An unparsable entry is logged and does not use up a slot.
                        continue
                    }

                    i++
                }
            }

            return processingDurations
        }

    /**
     * @return JPEG sizes that are too slow to use.
     */
    private val slowJpegSizes: MutableSet<SizeSupport>
        get() {
            // A fresh mutable set is built on each call, which lets isAcceptableProcessingTime add
            // to it before writing it back.
            val slowJpegSizes = HashSet<SizeSupport>()
            val slowJpegSizeSet = MagicPref.getStringSet(mActivity, "SLOW_JPEG_SIZES", null)
            if (slowJpegSizeSet == null || slowJpegSizeSet.isEmpty()) {
                return slowJpegSizes
            }

            for (string in slowJpegSizeSet) {
                try {
                    // Entries that SizeSupport.parse rejects with NumberFormatException are logged
                    // and skipped.
                    slowJpegSizes.add(SizeSupport.parse(string))
                } catch (e: NumberFormatException) {
                    Logger.log(6, null, e, null)
                }
            }

            return slowJpegSizes
        }

    /**
     * Takes an average in whole seconds, and up to 12 is acceptable. A slower average marks the
     * current picture size as slow and persists it, and onCameraOpened filters it out next time.
     */
    private fun isAcceptableProcessingTime(duration: Long): Boolean {
        if (duration <= 12) {
            return true
        }

        val pictureSize = mCameraHolder.pictureSize
        val slowJpegSizes = slowJpegSizes
        slowJpegSizes.add(pictureSize)

        setSlowJpegSizes(slowJpegSizes)
        return false
    }

    /**
     * Stores the processing duration of a magic mode picture. Once enough durations are tracked and their average is
     * too slow, the current picture size is marked as slow and the tracking stops.
     */
    private fun saveProcessingTime(lastImage: MagicImage) {
        if (mStopProcessingTimeTracking) {
            // if it was disabled for some reason, skip this method
            return
        }

        // Reset comes before the zero check, so a stale or empty value is never reused by the next
        // measurement.
        val duration = mPageCamTimeTracker.lastMillis
        mPageCamTimeTracker.reset()

        if (duration == 0L) {
            return
        }

        // Images with no detected mode, or ones detected as plain photos, are not counted.
        if (lastImage.detectedMode == null || lastImage.detectedMode === ImageMode.PHOTO) {
            // no valid mode has been selected, don't consider it
            return
        }

        Logger2.debug("MagicMode processing duration %d", duration)

        val processingDurations = processingDurations

        // check if we want to finish the tracking
        var i = 0
        // Walks the slots, summing the filled ones until the first empty slot, which takes the new
        // duration. With slots [3000,4000,0,0] and 5000 ms, i becomes 2, sum becomes 12000, and
        // the durations are saved and the method returns.
        var sum = duration
        while (true) {
            if (i >= processingDurations.size) {
                i = -1
                break
            }

            if (processingDurations[i] == 0L) {
                // we have the value where we can store the duration in
                processingDurations[i] = duration
                break
            }

            // add the previous duration for the average calculation
            sum += processingDurations[i]
            i++
        }

        // When all four slots are full, which is the case after an acceptable average was saved,
        // nothing more is tracked.
        if (i == -1) {
            // all slots are already filled, nothing to store
            return
        }

        if (i != processingDurations.size - 1) {
            // don't have enough tracked values
            setProcessingDurations(processingDurations)
            return
        }

        // average in seconds, rounded
        val average = (sum / processingDurations.size + 500) / 1000
        if (isAcceptableProcessingTime(average)) {
            setProcessingDurations(processingDurations)
            return
        }

        // The slow size is already stored, so the durations are discarded and tracking ends for
        // this fragment.
        MagicPref.remove(mActivity, "PROCESSING_DURATION")

        // stop all further tracking
        mStopProcessingTimeTracking = true
    }

    private fun setProcessingDurations(processingDurations: LongArray) {
        val stringSet = HashSet<String>()
        for (duration in processingDurations) {
            // Empty zero slots are not written, so a partial array reloads into the leading slots.
            if (duration > 0) {
                stringSet.add(duration.toString())
            }
        }

        MagicPref.setStringSet(mActivity, "PROCESSING_DURATION", stringSet)
    }

    private fun setSlowJpegSizes(pictureSizes: Set<SizeSupport>) {
        val slowJpegSizes = HashSet<String>()
        for (pictureSize in pictureSizes) {
            // Written with toString and read back with SizeSupport.parse.
            slowJpegSizes.add(pictureSize.toString())
        }

        MagicPref.setStringSet(mActivity, "SLOW_JPEG_SIZES", slowJpegSizes)
    }

    override fun onCameraOpened() {
        // Read back with valueOf in getLastCameraType.
        MagicPref.setString(mActivity, "LAST_CAMERA_TYPE", mCameraHolder.cameraType.toString())

        val settings = mCameraHolder.settings
        if (settings == null) {
            Logger2.warning("Settings are null, camera might be in a bad state")
            return
        }

        val sizes = settings.jpegSizes

        // The first candidate is bounded by maxImageSize. The second uses the slow-filtered list
        // with an 8.1 MP limit.
        var pictureSize = PictureSizeSelector.Bounded(maxImageSize).select(sizes, mTextureView.width, mTextureView.height)

        val sizesWithoutSlowJpeg = filterSlowJpegResolutions(sizes)
        val anotherPictureSize = PictureSizeSelector.Limited(8_100_000).select(sizesWithoutSlowJpeg, mTextureView.width, mTextureView.height)

        // The second candidate wins if the first is null, or if it fits within the first in both
        // dimensions, such as 3264x2448 against 4000x3000. If only the first exists, it is kept.
        if ((anotherPictureSize != null || pictureSize == null)
                && (anotherPictureSize == null || pictureSize == null
                        || anotherPictureSize.width <= pictureSize.width && anotherPictureSize.height <= pictureSize.height)) {
            // use the size without slow JPEG resolutions unless it's bigger than the first one
            pictureSize = anotherPictureSize
        }

        Logger2.debug("pictureSize: %s", pictureSize)
        if (pictureSize != null) {
            // If neither selector found a size, the holder's size is left unchanged.
            mCameraHolder.setPictureSize(SizeOption(pictureSize), true)
        }
    }

    override fun onCameraSettingsChange(applyResult: CameraSettings.ApplyResult) {
        // save the last flash state
        if (applyResult.isChanged(CameraSettings.flashModeKey)) {
            val flashMode = applyResult.appliedValues.flashMode
            if (flashMode != null) {
                // The key depends on the camera type, so front and back cameras keep separate
                // flash modes.
                MagicPref.setString(mActivity, MagicPref.createKeyForCameraType("LAST_FLASH_MODE"), flashMode.toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a restored state keeps tracking disabled. A new fragment tracks again, using
        // whatever durations are still in preferences.
        mStopProcessingTimeTracking = savedInstanceState != null
                && savedInstanceState.getBoolean(EXTRA_STOP_PROCESSING_TIME_TRACKING, false)

        // Registered here and removed in onDestroy, so the listener lives exactly as long as the
        // fragment.
        mImageContainer.addImageChangeListener(mImageChangeListener)
    }

    override fun onDestroy() {
        mImageContainer.removeImageChangeListener(mImageChangeListener)
        super.onDestroy()
    }

    override fun onPreviewStarted() {
        // set saved flash mode, don't need to set it to state specific implementation
        val flashMode = getLastFlashMode(mActivity)
        // With no saved flash mode, the camera keeps its current flash setting.
        if (flashMode != null) {
            val editor = mCameraHolder.settings!!.edit()
            editor.setFlashMode(flashMode)
            editor.submit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_STOP_PROCESSING_TIME_TRACKING, mStopProcessingTimeTracking)
    }

    override fun onStateChangeExtension(newState: State, previousState: State) {
        // Focus changes run off the UI thread, and only for preview states.
        if (newState.isPreviewState) {
            val executorService = getExecutorService()
            executorService.execute { changeCameraSettings(newState) }
        }

        // Only MAGIC, MANUAL and SELFIE update this flag; other states leave its last value.
        if (newState === State.MAGIC) {
            MagicPref.setBoolean(mActivity, "WAS_MAGIC_MODE", true)
        } else if (newState === State.MANUAL || newState === State.SELFIE) {
            MagicPref.setBoolean(mActivity, "WAS_MAGIC_MODE", false)
        }
    }

    companion object {

        const val TAG = "CameraSettingsFragment"

        /**
         * Created lazily and shared by all instances and calls, so work on it runs one task at a
         * time in submission order.
         */
        private var executorService: ExecutorService? = null

        private val EXTRA_STOP_PROCESSING_TIME_TRACKING = "EXTRA_STOP_PROCESSING_TIME_TRACKING"

        /**
         * Double-checked locking on the class object creates at most one executor.
         */
        private fun getExecutorService(): ExecutorService {
            if (executorService == null) {
                synchronized(CameraSettingsFragment::class.java) {
                    if (executorService == null) {
                        executorService = Executors.newSingleThreadExecutor()
                    }
                }
            }

            return executorService!!
        }

        /**
         * Falls back to BACK when nothing is stored or the value is empty.
         */
        fun getLastCameraType(context: Context): CameraController.CameraType {
            val value = MagicPref.getString(context, "LAST_CAMERA_TYPE", null)
            return if (!TextUtils.isEmpty(value)) {
                CameraController.CameraType.valueOf(value!!)
            } else CameraController.CameraType.BACK
        }

        /**
         * Returns null when nothing is stored for the current camera type.
         */
        private fun getLastFlashMode(context: Context): CameraSettings.FlashMode? {
            val value = MagicPref.getString(context, MagicPref.createKeyForCameraType("LAST_FLASH_MODE"), null)
            return if (!TextUtils.isEmpty(value)) {
                CameraSettings.FlashMode.valueOf(value!!)
            } else null

        }
    }
}
