package picker

import com.obnevio.album.ui.CropPhotoActivity
import com.theartofdev.edmodo.cropper.CropImageView

/** Hands the finished crop to the crop screen. */
class CropCompleteListener(private val activity: CropPhotoActivity) : CropImageView.OnCropImageCompleteListener {
    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        CropPhotoActivity.handleCropResult(activity, result)
    }
}
