package com.evernote.ui.animation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import android.view.View
import android.view.ViewGroup

/** Draws a view into an image view of the same size, for animating a copy of it. */
object ViewSnapshotter {

    @JvmStatic
    fun snapshot(view: View): ImageView {
        val bitmap = Bitmap.createBitmap(Math.max(1, view.width), Math.max(1, view.height), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val image = ImageView(view.context)
        image.setImageBitmap(bitmap)
        image.layoutParams = ViewGroup.LayoutParams(view.width, view.height)
        return image
    }
}
