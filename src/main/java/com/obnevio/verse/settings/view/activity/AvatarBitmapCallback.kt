/*
 * Receives a decoded avatar bitmap and shows it in the screen's user logo view through Glide; a
 * null bitmap leaves the current image as it is.
 */
package com.obnevio.verse.settings.view.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

internal class AvatarBitmapCallback(private val activity: AccountSettingActivity) : Function1<Bitmap?, Unit> {
    override fun invoke(bitmap: Bitmap?) {
        if (bitmap != null) {
            // The old image is cleared before Glide loads the new bitmap into the same view.
            activity.binding.userLogo.clearImage()
            val builder: RequestBuilder<Drawable> = Glide.with(activity).asDrawable().load(bitmap)
            val target = activity.binding.userLogo
            builder.into(target)
        }
    }
}
