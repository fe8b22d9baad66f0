/*
 * Extends the cropper's image view so that the crop overlay's paint turns transparent while a
 * touch is in progress and goes back to black when the touch ends. The overlay view and its paint
 * are fetched once in init by reflection, and the touch handler only recolors that paint and
 * invalidates the overlay so it redraws.
 */
package com.obnevio.album.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.content.ContextCompat

import com.theartofdev.edmodo.cropper.CropImageView
import com.theartofdev.edmodo.cropper.CropOverlayView
import com.obnevio.verse.R

import java.lang.reflect.Field

class AlbumCropImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : CropImageView(context, attrs) {

    private var cropOverlayView: CropOverlayView? = null

    private var overlayPaint: Paint? = null

    init {
        // The cropper library keeps the overlay view and its paint in private fields, read here by name
        val field: Field = CropImageView::class.java.getDeclaredField("c")
        field.isAccessible = true
        // If the field does not hold a CropOverlayView, the cast gives null, and the later safe
        // calls skip the redraw.
        cropOverlayView = field.get(this) as? CropOverlayView

        // This step reads from the overlay instance fetched just above, so it has to run after
        // that step.
        val field2: Field =
            CropOverlayView::class.java.getDeclaredField("j")
        field2.isAccessible = true
        overlayPaint = field2.get(cropOverlayView) as? Paint
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The base class handles the event first, and its result is returned unchanged, so the
        // recoloring never changes whether the touch is consumed.
        val dispatchTouchEvent = super.dispatchTouchEvent(event)
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                overlayPaint?.color = ContextCompat.getColor(
                    context,
                    R.color.verse_common_bg_color_transparent
                )
                cropOverlayView?.invalidate()
            }
            // ACTION_CANCEL is included so the black color also comes back when the gesture is
            // interrupted, not only on a normal release.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                overlayPaint?.color = ContextCompat.getColor(
                    context,
                    R.color.black
                )
                cropOverlayView?.invalidate()
            }
        }
        return dispatchTouchEvent
    }

}
