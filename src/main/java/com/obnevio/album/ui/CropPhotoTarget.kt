/*
 * Glide target that puts the loaded bitmap into the crop view of its CropPhotoActivity's binding;
 * clearing the load does nothing, so the view keeps its bitmap.
 */
package com.obnevio.album.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget as LoadTarget
import com.bumptech.glide.request.transition.Transition as LoadTransition

class CropPhotoTarget(private val activity: CropPhotoActivity) : LoadTarget<Bitmap>() {
    override fun onResourceReady(
        resource: Bitmap,
        transition: LoadTransition<in Bitmap>?
    ) {
        with(activity.binding) {
            cropImageView.run {
                setImageBitmap(resource)
            }
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
