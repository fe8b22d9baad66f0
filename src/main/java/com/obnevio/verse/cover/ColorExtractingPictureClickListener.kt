/*
 * Handles a picture click: for the THUMBNAIL type it draws the clicked view into a bitmap and
 * stores a Palette swatch color on the picture. It then passes the picture to the fragment's
 * onPictureSelected callback and dismisses the fragment.
 */
package com.obnevio.verse.cover

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.palette.graphics.Palette

class ColorExtractingPictureClickListener internal constructor(
    private val fragment: ChoosePictureFragment
) : ChoosePictureAdapter.OnPictureClickListener {

    override fun onPictureClick(versePicture: ChoosePicture, image: View) {
        // 需要提取颜色值
        if (fragment.pictureType == CoverType.THUMBNAIL.value) {
            // Render the clicked image into a bitmap so its dominant color can be sampled
            val bitmap = Bitmap.createBitmap(
                image.width, image.height, Bitmap.Config.RGB_565
            )
            image.draw(Canvas(bitmap))
            Palette.from(bitmap).maximumColorCount(10).generate().let { palette ->
                val swatch = palette.vibrantSwatch
                    ?: palette.darkVibrantSwatch
                    ?: palette.lightVibrantSwatch
                    ?: palette.mutedSwatch
                    ?: palette.darkMutedSwatch
                    ?: palette.lightMutedSwatch
                // Masking with 0xFFFFFF drops alpha, so rgb 0xFF336699 becomes "#336699". If no
                // swatch exists, color is set to null.
                versePicture.color = swatch?.let {
                    String.format(
                        "#%06X",
                        0xFFFFFF and it.rgb
                    )
                }
            }
        }
        fragment.callbacks.onPictureSelected?.invoke(versePicture)
        fragment.dismiss()
    }
}
