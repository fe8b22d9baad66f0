package picker

import android.view.View
import com.obnevio.album.ui.CropPhotoActivity

/** The crop screen's buttons; action 0 (confirm) crops the image and saves it. */
class CropActionClickListener(private val activity: CropPhotoActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (action == 0) {
            CropPhotoActivity.setupCropView(activity)
        }
    }
}
