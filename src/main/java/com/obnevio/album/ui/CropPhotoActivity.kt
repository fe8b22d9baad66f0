/*
 * Shows one image, given as a URI string in the image_uri extra, in a crop view and returns the
 * cropped image's URI. onCreate loads the bitmap through Glide into CropPhotoTarget, which fills
 * the view held by binding. setupCropView saves the crop asynchronously to a new snapshot URI.
 * handleCropResult sends a successful result back under crop_image_uri with RESULT_OK, which
 * AlbumActivity reads for REQUEST_CODE_CROP.
 */
package com.obnevio.album.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.bumptech.glide.Glide
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.landing.LandingClickListener
import com.evernote.util.ToastUtils
import com.theartofdev.edmodo.cropper.CropImageView
import com.obnevio.login.AppGlobals
import com.obnevio.login.databinding.ActivityCropPhotoBinding
import com.obnevio.verse.R
import account.ActivityUiHelper
import app.login.ClientUtils
import picker.CropActionClickListener
import picker.CropCompleteListener
import picker.CropTouchListener
import logging.Logger

class CropPhotoActivity : EvernoteFragmentActivity() {

    private val logger: Logger = AppGlobals.logger

    lateinit var binding: ActivityCropPhotoBinding
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCropPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ActivityUiHelper.setStatusBarColor(this, resources.getColor(R.color.black))

        intent?.apply {
            // A missing or empty extra leaves the crop view without an image.
            getStringExtra("image_uri")?.let { cropUri ->
                if (cropUri.isNotEmpty()) {
                    Glide.with(this@CropPhotoActivity)
                        .asBitmap()
                        .load(Uri.parse(cropUri))
                        .into(CropPhotoTarget(this@CropPhotoActivity))
                }
            }
        }

        binding.backView.setOnClickListener(LandingClickListener(this, 2))
        binding.confirmView.setOnClickListener(CropActionClickListener(this, 0))
        binding.cropImageView.setOnTouchListener(CropTouchListener())
    }

    companion object {
        const val RESULT_CODE = 0

        @JvmStatic
        fun handleCropResult(activity: CropPhotoActivity, result: CropImageView.CropResult) {
            // Success needs both no error and a saved URI; otherwise a toast is shown and the
            // activity stays open.
            if (result.error == null && result.uri != null) {
                activity.logger.debug("CropPhotoActivity  ${result.uri}")
                val cropResult = Intent()
                cropResult.putExtra("crop_image_uri", result.uri)
                activity.setResult(Activity.RESULT_OK, cropResult)
                activity.finish()
            } else {
                activity.logger.error("CropPhotoActivity  保存失败  ${result.error}")
                ToastUtils.showToast(R.string.crop_image_error, Toast.LENGTH_LONG)
            }
        }

        @JvmStatic
        fun setupCropView(activity: CropPhotoActivity) {
            // The completion listener is registered before saving starts, so the asynchronous
            // result is delivered to it.
            activity.binding.cropImageView.setOnCropImageCompleteListener(CropCompleteListener(activity))
            val uri = ClientUtils.createSnapshotUri()
            activity.binding.cropImageView.run {
                // Saves as JPEG at quality 90; a width and height of 0 with
                // RequestSizeOptions.NONE ask for no resizing.
                saveCroppedImageAsync(
                    uri,
                    Bitmap.CompressFormat.JPEG,
                    90,
                    0,
                    0,
                    CropImageView.RequestSizeOptions.NONE
                )
            }
        }
    }
}
