package com.obnevio.discoveryinxiang.helper

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import java.util.UUID

/**
 * Share-card helpers of the discovery screens: views drawn into bitmaps, bitmaps handed to the next
 * screen (an intent carries only a key; the bitmap stays in memory here), the progress and tip shown
 * while a card is saved, and the follower count label.
 */
object IntentBitmapHelper {
    @JvmField
    val bitmapCapture = BitmapCapture

    fun showTip(context: Context, resId: Int, loading: Boolean, onDone: ((Activity?) -> Unit)?) =
        BitmapCapture.showTip(context, resId, loading, onDone)

    fun dismissTip() = BitmapCapture.dismissTip()

    fun showProgress(context: Context, resId: Int, cancelable: Boolean, onCancel: DialogInterface.OnCancelListener?) =
        BitmapCapture.showProgress(context, resId, cancelable, onCancel)

    fun compressBitmap(bitmap: Bitmap, context: Context, height: Int): Bitmap =
        BitmapCapture.compressBitmap(bitmap, context, height)

    fun putBitmap(intent: Intent, bitmap: Bitmap?) = BitmapCapture.putBitmap(intent, bitmap)

    fun getBitmap(intent: Intent): Bitmap? = BitmapCapture.getBitmap(intent)

    /** Shows a follower count. */
    fun TextView.setFollowNum(count: Int?) {
        text = (count ?: 0).toString()
    }

    object BitmapCapture {
        private const val EXTRA_BITMAP_KEY = "extra_share_bitmap_key"
        private val bitmaps = HashMap<String, Bitmap>()
        private var dialog: ProgressDialog? = null

        /** Draws the adapter items [start]..[end] of [recyclerView] one under another; [whiteBackground] fills the card white first. */
        @JvmStatic
        fun captureItems(recyclerView: RecyclerView, start: Int, end: Int, whiteBackground: Boolean): Bitmap? {
            val adapter = recyclerView.adapter ?: return null
            val width = recyclerView.width
            if (width <= 0 || start < 0 || end < start || end >= adapter.itemCount) {
                return null
            }
            val views = ArrayList<View>()
            var height = 0
            for (position in start..end) {
                val holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position))
                adapter.onBindViewHolder(holder, position)
                val item = holder.itemView
                item.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                item.layout(0, 0, item.measuredWidth, item.measuredHeight)
                views.add(item)
                height += item.measuredHeight
            }
            if (height <= 0) {
                return null
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            if (whiteBackground) {
                canvas.drawColor(Color.WHITE)
            }
            for (view in views) {
                view.draw(canvas)
                canvas.translate(0f, view.measuredHeight.toFloat())
            }
            return bitmap
        }

        /** Draws the whole content of a scroll view, including the part scrolled out of sight. */
        @JvmStatic
        fun captureScrollView(scrollView: ViewGroup): Bitmap {
            var height = 0
            for (i in 0 until scrollView.childCount) {
                height += scrollView.getChildAt(i).height
            }
            val bitmap = Bitmap.createBitmap(scrollView.width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            scrollView.draw(canvas)
            return bitmap
        }

        /** Scales a capture taller than four screens down to that height, keeping its proportions. */
        @JvmStatic
        fun compressBitmap(bitmap: Bitmap, context: Context, height: Int): Bitmap {
            val maxHeight = context.resources.displayMetrics.heightPixels * 4
            if (height <= maxHeight || maxHeight <= 0) {
                return bitmap
            }
            val scale = maxHeight.toFloat() / height
            return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), maxHeight, true)
        }

        /** Keeps [bitmap] for the screen [intent] starts; null puts nothing. */
        @JvmStatic
        fun putBitmap(intent: Intent, bitmap: Bitmap?) {
            if (bitmap == null) {
                return
            }
            val key = UUID.randomUUID().toString()
            synchronized(bitmaps) { bitmaps[key] = bitmap }
            intent.putExtra(EXTRA_BITMAP_KEY, key)
        }

        /** The bitmap put for [intent], if any; it stays available for later reads. */
        @JvmStatic
        fun getBitmap(intent: Intent): Bitmap? {
            val key = intent.getStringExtra(EXTRA_BITMAP_KEY) ?: return null
            return synchronized(bitmaps) { bitmaps[key] }
        }

        /** The bitmap put for [intent], taken out of the store. */
        @JvmStatic
        fun readBitmap(intent: Intent): Bitmap? {
            val key = intent.getStringExtra(EXTRA_BITMAP_KEY) ?: return null
            return synchronized(bitmaps) { bitmaps.remove(key) }
        }

        @JvmStatic
        fun showProgress(context: Context, resId: Int, cancelable: Boolean, onCancel: DialogInterface.OnCancelListener?) {
            hideProgress()
            dialog = ProgressDialog(context).apply {
                setMessage(context.getString(resId))
                setCancelable(cancelable)
                setOnCancelListener(onCancel)
                show()
            }
        }

        @JvmStatic
        fun hideProgress() {
            dialog?.takeIf { it.isShowing }?.dismiss()
            dialog = null
        }

        /** A loading tip stays until [dismissTip]; any other tip is a short message, after which [onDone] gets the screen. */
        @JvmStatic
        fun showTip(context: Context, resId: Int, loading: Boolean, onDone: ((Activity?) -> Unit)?) {
            if (loading) {
                showProgress(context, resId, false, null)
            } else {
                hideProgress()
                Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
                onDone?.invoke(context as? Activity)
            }
        }

        @JvmStatic
        fun dismissTip() = hideProgress()
    }
}
