package com.evernote.android.multishotcamera.magic.fragment

import logging.Logger
import android.content.Intent
import android.media.MediaActionSound
import android.os.Bundle
import android.os.SystemClock
import android.widget.Toast
import androidx.annotation.RawRes
import androidx.annotation.UiThread
import com.evernote.android.camera.CameraController
import com.evernote.android.camera.CameraUtils
import com.evernote.android.camera.util.LocationProvider
import com.evernote.android.multishotcamera.R
import com.evernote.android.multishotcamera.magic.fragment.dialog.NoteSizeReachedDialog
import com.evernote.android.multishotcamera.magic.image.ImageMode
import com.evernote.android.multishotcamera.magic.image.MagicImage
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer
import com.evernote.android.multishotcamera.magic.state.State
import com.evernote.android.multishotcamera.magic.task.CreateRawFileTask
import com.evernote.android.multishotcamera.magic.task.CreateTrayBitmapTask
import com.evernote.android.multishotcamera.magic.task.PageCamTask
import com.evernote.android.multishotcamera.util.ActivityVisibilityHelper
import com.evernote.android.multishotcamera.util.IoUtil
import com.evernote.android.multishotcamera.util.PerformanceTracker
import com.evernote.shared.base.core.logging.Logger2
import net.vrallev.android.task.TaskResult
import java.io.InputStream

/**
 * Handles the camera capture event and takes care of background jobs.
 */
class CameraCaptureFragment : BaseMagicFragment() {

    private fun handleCaptureEvent(data: ByteArray, magicModeEnabled: Boolean, autoCapture: Boolean) {
        // create a model for the captured picture
        val image = mImageContainer.createNewImage(data).edit()
            .setImageMode(ImageMode.PROCESSING)
            .setAutoCapture(autoCapture)
            .setMagicMode(magicModeEnabled)
            .apply()

        // create a file with the raw data
        if (activity != null) {
            CreateRawFileTask(image, data).start(this)
        }

        // reset the state to not capturing, this unlocks the preview not matter what happens here
        mActivity.changeStateToPreview()

        // schedule the PageCam task, it's not done yet
        schedulePageCamTask(image, magicModeEnabled)

        // get preview bitmap
        val preview = mActivity.getAutoCaptureFragment()?.consumeDocumentPreview()

        // create tray bitmap with preview bitmap if given
        if (activity != null) {
            CreateTrayBitmapTask(image, preview).start(this, "createBitmapTrayCapture")
        }

        mActivity.runOnUiThread {
            val captureHintFragment = mActivity.getCaptureHintFragment()
            captureHintFragment?.setUiVisible(false, false)
        }
    }

    /**
     * Check if we need to reschedule the processing of images. This can happen when we killed the activity while
     * processing an image.
     */
    private fun rescheduleTasksIfNecessary() {
        val pageCamTasks = PageCamTask.all
        if (pageCamTasks != null && !pageCamTasks.isEmpty()) {
            return
        }

        for (i in (mImageContainer.getSize(true) - 1) downTo 0) {
            val image = mImageContainer.getImage(i, true)
            if (image.imageMode == ImageMode.PROCESSING) {
                schedulePageCamTask(image, image.isMagicMode)

                // create tray bitmap in case we haven't done it yet
                if (activity != null) {
                    CreateTrayBitmapTask(image, null).start(this, "createBitmapTrayReschedule")
                }
            }
        }
    }

    /**
     * Schedules an image for processing by PageCam.
     */
    private fun schedulePageCamTask(image: MagicImage, magicModeEnabled: Boolean) {
        val pageCamTask = PageCamTask(image, if (magicModeEnabled) ImageMode.RAW else ImageMode.PHOTO, true, mActivity.getMagicIntent())

        val pageCamExecutor = PageCamTask.PAGE_CAM_EXECUTOR
        synchronized(pageCamExecutor) {
            pageCamExecutor.g(pageCamTask, this, null)
        }
    }

    private fun trackNoteSizeReachedEvent() {
        val trackingHelper = mActivity.getEvernoteAppHelper().trackingHelper
        trackingHelper.trackEvent("paywall-enforced", "paywall_type", "note_size", 0L)
    }

    fun handleBusinessCard(magicImage: MagicImage) {
        if (mActivity.getEvernoteAppHelper().isBusinessCardAllowed) {
            // launch card scan immediately
            mActivity.launchCardScan(magicImage, true)
        } else {
            // not allowed, reset mode back to a doc scan, and show FLE
            if (!mActivity.showBusinessCardFle(magicImage)) {
                mActivity.onModeChanged(magicImage, ImageMode.DOCUMENT)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 7351) {
            // we have to update all replace callback
            val list = PageCamTask.all
            for (task in list) {
                task.replaceCallback(this)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    @TaskResult(id = "createBitmapTrayCapture")
    fun onBitmapCreatedTrayCapture(result: CreateTrayBitmapTask.Result?) {
        Logger2.debug("onBitmapCreatedTrayCapture, result %b", result != null)
        if (result != null && !result.magicImage.isDeleted) {
            mActivity.getImagePreviewFragment()!!.runNewImageAnimation()
        }
    }

    @TaskResult(id = "createBitmapTrayReschedule")
    fun onBitmapCreatedTrayReschedule(result: CreateTrayBitmapTask.Result?) {
        Logger2.debug("onBitmapCreatedTrayReschedule, result %b", result != null)
        if (result != null && !result.magicImage.isDeleted) {
            mActivity.getImagePreviewFragment()!!.notifyImageChanged(result.magicImage)
        }
    }

    @UiThread
    fun onCaptureLongPressed(@RawRes testImageId: Int) {
        val maxAdditionalImages = mActivity.getStorageHelper().maxAdditionalImages
        Logger2.debug("onCaptureLongPressed, state %s, maxAdditionalImages %d", mState, maxAdditionalImages)
        if (maxAdditionalImages <= 0) {
            trackNoteSizeReachedEvent()
            ActivityVisibilityHelper.get(mActivity).showDialog(NoteSizeReachedDialog(), "NoteSizeReachedDialog")
            return
        }

        mActivity.changeState(State.CAPTURING_USER)

        playCaptureSound()

        val magicModeEnabled = mState === State.MAGIC
        Thread {
            var inputStream: InputStream? = null
            try {
                inputStream = resources.openRawResource(testImageId)

                // read the entire image data
                val data = IoUtil.readStream(inputStream)
                handleCaptureEvent(data, magicModeEnabled, false)
            } catch (e: Exception) {
                Logger.log(6, null, e, null)
            } finally {
                IoUtil.close(inputStream)
            }
        }.start()
    }

    @UiThread
    fun onCapturePressed(user: Boolean, hasFocusArea: Boolean) {
        val maxAdditionalImages = mActivity.getStorageHelper().maxAdditionalImages
        Logger2.debug("onCapturePressed, user %b, focus %b, state %s, maxAdditionalImages %d", user, hasFocusArea, mState, maxAdditionalImages)
        if (maxAdditionalImages <= 0) {
            trackNoteSizeReachedEvent()
            ActivityVisibilityHelper.get(mActivity).showDialog(NoteSizeReachedDialog(), "NoteSizeReachedDialog")
            return
        }
        if (!mState.isPreviewState || !mCameraHolder.isPreviewRunning) {
            return
        }

        val timeTracker = PerformanceTracker.get(1)
        timeTracker.start()

        // should be true for user invocation and false for magic mode
        val userInvoked = user

        // depending on how it was triggered, change the state -> changes UI
        var magicModeEnabled: Boolean = mState === State.MAGIC
        var autoCapture: Boolean = false

        val numberOfImages = MagicImageContainer.instance().getSize(false)
        if (mActivity.getMagicIntent().isFromOCR && numberOfImages >= 8) {
            // OCR flow and maximum image capture limit reached, turn off magic mode
            mActivity.getCameraActionsFragment()!!.setMagicModeEnabled(false)
            if (numberOfImages > 8) {
                Toast.makeText(mActivity, R.string.amsc_toast_max_9, Toast.LENGTH_LONG).show()
            }
            magicModeEnabled = false
        } else {
            // change the state to capturing -> UI shows a loader icon in the capture button
            mActivity.changeState(if (userInvoked) State.CAPTURING_USER else State.CAPTURING_MAGIC)

            autoCapture = !userInvoked
        }

        val settings = mCameraHolder.settings!!.edit()

        val jpegOrientation = CameraUtils.getJpegOrientation()
        settings.setJpegOrientation(jpegOrientation)

        val location = LocationProvider.getInstance().getLocation()
        settings.setLocation(location)

        settings.submit()

        mCameraHolder.takePicture(null, object : CameraController.CaptureCallback {
            override fun onCapture(image: ByteArray, exposureStatus: Int, lensFocusHint: Int) {
                timeTracker.stop()

                // the image has been captured, handle it in this fragment
                handleCaptureEvent(image, magicModeEnabled, autoCapture)
            }
        }, hasFocusArea)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            rescheduleTasksIfNecessary()
        }
    }

    @TaskResult
    fun onImageProcessed(result: PageCamTask.Result) {
        onImageProcessed(result.resultImage, result.isSuccess, true)
        val cameraActivity = mActivity
        if (cameraActivity != null) {
            val evernoteAppHelper = cameraActivity.getEvernoteAppHelper()
            if (evernoteAppHelper != null) {
                result.trackBlackImageIssue(mActivity, evernoteAppHelper.trackingHelper)
            }
        }
    }

    private fun onImageProcessed(image: MagicImage, success: Boolean, pageCamTask: Boolean) {
        Logger2.debug("onImageProcessed success %b, pageCamTask %b", success, pageCamTask)
        if (!success) {
            Toast.makeText(mActivity, R.string.amsc_error_image_failed, Toast.LENGTH_LONG).show()
            Logger2.error("Could not create processed image")
            mActivity.deleteImage(image)
            return
        }

        // if it was a business card, then we handle it like it's a document which leads to the business card fle.
        // that's why we don't notify our preview framgent about that image.
        val isBusinessCard = image.imageMode === ImageMode.BUSINESS_CARD && !image.isDeleted

        if (!isBusinessCard || !mActivity.getEvernoteAppHelper().isBusinessCardAllowed) {
            mActivity.getImagePreviewFragment()!!.onImageProcessed(image)
        }

        if (isBusinessCard) {
            // ok we have a business card, check if we can open CAMCARD
            handleBusinessCard(image)
        }
    }

    companion object {

        const val TAG = "CameraCaptureFragment"

        private fun playCaptureSound() {
            Thread {
                val sound = MediaActionSound()

                if (CameraUtils.isShutterSoundEnabled()) {
                    sound.play(MediaActionSound.SHUTTER_CLICK)
                }

                SystemClock.sleep(1000)
                sound.release()
            }.start()
        }
    }
}
