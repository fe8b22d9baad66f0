package com.evernote.ui.splash

import android.graphics.Bitmap
import android.widget.ImageView

object PayType {

    /** Scales the bitmap to the view's width, keeping its aspect ratio. */
    @JvmStatic
    fun scaleToView(view: ImageView, bitmap: Bitmap): Bitmap {
        val width = view.width
        if (width <= 0 || bitmap.width == width) {
            return bitmap
        }
        val height = Math.max(1, bitmap.height * width / bitmap.width)
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
