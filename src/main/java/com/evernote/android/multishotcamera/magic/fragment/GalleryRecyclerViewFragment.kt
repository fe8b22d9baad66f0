/*
 * Shows the images of the shared MagicImageContainer as a horizontal snapping carousel with one
 * image centred at a time, and handles swipe-up deletion with undo, opening the full-screen
 * gallery, and mode and rotation changes. The adapter reads images by position from the container
 * and bitmaps from the shared MagicBitmapCache. When only a tray bitmap, or a bitmap of the wrong
 * size, is available, it loads a better one in the background and then rebinds the item with a
 * Payload so BitmapTransitionView animates the change. Deletes and undos change the container
 * first, then notify the adapter, keep PendingDeletedImage records and report the new position to
 * the host MagicGalleryActivity. Follow-up work such as recentring and scrolling is posted to a
 * main-thread Handler after the item animator's durations, and the current position and pending
 * deletes survive recreation through the saved-state bundle.
 */
package com.evernote.android.multishotcamera.magic.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.evernote.android.bitmap.BitmapSize
import com.evernote.android.bitmap.FileSharingAppAdapter
import com.evernote.android.bitmap.cache.BitmapCache
import com.evernote.android.camera.util.SizeSupport
import com.evernote.android.multishotcamera.R
import com.evernote.android.multishotcamera.magic.MagicGalleryActivity
import com.evernote.android.multishotcamera.magic.MagicGalleryFullScreenActivity
import com.evernote.android.multishotcamera.magic.data.PendingDeletedImage
import com.evernote.android.multishotcamera.magic.image.ImageMode
import com.evernote.android.multishotcamera.magic.image.MagicImage
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer
import com.evernote.android.multishotcamera.magic.image.cache.MagicBitmapCache
import com.evernote.android.multishotcamera.magic.image.cache.MagicCacheKey
import com.evernote.android.multishotcamera.magic.ui.BitmapTransitionView
import com.evernote.android.multishotcamera.magic.ui.SnappingRecyclerView
import com.evernote.android.multishotcamera.util.AnimatorCompat
import com.evernote.android.multishotcamera.util.ViewUtil
import com.evernote.client.AccountUtils
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.AppComponent
import com.evernote.shared.base.app.component.ComponentInjector
import shared.helpers.common.text.ErrorLogger
import io.reactivex.functions.Consumer
import logging.Logger as LogDispatcher

class GalleryRecyclerViewFragment : Fragment() {
    private var mAdapter: GalleryAdapter? = null
    private lateinit var mActivity: MagicGalleryActivity
    private var mApplicationContext: Context? = null
    /**
     * Fallback position used when the RecyclerView is missing or reports a negative position; it
     * is set by create() and onCreate and saved under CURRENT_POSITION.
     */
    private var mCurrentPosition = 0
    /**
     * Runs every delayed recenter, scroll and position update on the main thread; onDestroyView
     * removes all of its callbacks before the views are nulled.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Shared source of image order and deletion state; each adapter position maps straight to a
     * container position through getImage(position, false).
     */
    private val mImageContainer = MagicImageContainer.instance()
    private var mItemTouchHelper: ItemTouchHelper? = null
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * Shared cache that holds both the bitmaps shown here and the source sizes used to lay out
     * items.
     */
    private val mCache: BitmapCache<MagicCacheKey, MagicImage> = MagicBitmapCache.instance().cache
    /**
     * Images deleted with undo allowed, in deletion order; onCreate makes sure it is non-null, and
     * it is written to the saved-state bundle.
     */
    private var mPendingDeletedImages: ArrayList<PendingDeletedImage>? = null
    private var mRecyclerView: SnappingRecyclerView? = null
    /**
     * Snaps the centred item back into place; it is always posted through recenterRecyclerView so
     * that only one recentre is ever pending.
     */
    private val mRecenterRunnable = object : Runnable {
        override fun run() {
            if (mRecyclerView != null) {
                mRecyclerView!!.recenter()
            }
        }
    }
    /**
     * Label in the activity's layout that fades in while an item is swiped up; it is hidden again
     * after a swipe completes.
     */
    private var mViewDelete: View? = null

    /**
     * Markers passed to notifyItemChanged so onBindViewHolder can animate an existing bitmap
     * instead of replacing it; they are matched by identity in hasPayload.
     */
    private enum class Payload {
        RESOLUTION_CHANGED,
        MODE_CHANGED,
        DRAG,
        RESET_ROTATION
    }

    /**
     * Drag directions 12 are ItemTouchHelper LEFT|RIGHT and the swipe direction 1 is UP, so a
     * swipe can only move an item upward; swipes begin only through startSwipe from the item's
     * gesture detector.
     */
    private inner class GalleryItemTouchCallback : ItemTouchHelper.SimpleCallback(12, 1) {
        /**
         * Holder currently being swiped, so getAnimationDuration can hide its image once the swipe
         * succeeds.
         */
        private var mLastSwipeViewHolder: GalleryItemViewHolder? = null

        /**
         * Fades the delete label in proportion to the vertical travel against the swipe threshold.
         * For example, with a container 1000 px high the threshold is 600 px, so dY = -300 gives
         * alpha 0.5, and any travel of 600 px or more gives full opacity.
         */
        private fun drawDeleteButton(viewHolder: RecyclerView.ViewHolder, container: View, deleteView: View, dX: Float, dY: Float) {
            val threshold = container.height.toFloat() * getSwipeThreshold(viewHolder)
            deleteView.alpha = Math.min(1.0f, Math.abs(dY) / threshold)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            mLastSwipeViewHolder = null
            Logger2.log("clearView position %d", viewHolder.adapterPosition)
            super.clearView(recyclerView, viewHolder)
        }

        override fun getAnimationDuration(recyclerView: RecyclerView, animationType: Int, animateDx: Float, animateDy: Float): Long {
            var duration: Long = 0L
            // Type 2 is ItemTouchHelper's swipe-success animation; for it the duration stays 0 and
            // the swiped image is made invisible at once, so it is not animated back before
            // deleteImage removes the item.
            if (animationType != 2) {
                duration = super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy)
            } else {
                val lastSwipeViewHolder = mLastSwipeViewHolder
                if (lastSwipeViewHolder != null) {
                    lastSwipeViewHolder.mGalleryItemView.alpha = 0f
                }
            }

            return duration
        }

        override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
            return 0.6f
        }

        /**
         * Returns false so that touches never start a swipe on their own; the holder's onScroll
         * calls startSwipe only when the gesture points toward the top of the image.
         */
        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        /**
         * Returns false so a long press never starts a drag; the holder's onLongPress is also
         * empty.
         */
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        override fun onChildDraw(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
            // State 1 is ItemTouchHelper's swipe state; only swipes drive the delete label, not
            // drags.
            if (actionState == 1) {
                val galleryItemViewHolder = viewHolder as GalleryItemViewHolder
                mLastSwipeViewHolder = galleryItemViewHolder
                val container = galleryItemViewHolder.mContainer
                drawDeleteButton(galleryItemViewHolder, container, mViewDelete!!, dX, dY)
            }

            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // Accepts every proposed move; the actual reordering happens in onMoved through
            // moveImage.
            return true
        }

        override fun onMoved(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, fromPos: Int, target: RecyclerView.ViewHolder, toPos: Int, x: Int, y: Int) {
            moveImage(fromPos, toPos)
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (viewHolder != null) {
                Logger2.log("onSelectedChanged position %d state %d", viewHolder.adapterPosition, actionState)
            } else {
                Logger2.log("onSelectedChanged position null state %d", actionState)
            }

            super.onSelectedChanged(viewHolder, actionState)
        }

        /**
         * Deletes the image at the fragment's current position, with undo allowed, rather than
         * looking up the swiped holder's own position; the label then fades out over 250 ms.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            Logger2.log("onSwiped position %d, direction %d", viewHolder.adapterPosition, direction)
            deleteImage(true)
            mViewDelete!!.animate().alpha(0f).setDuration(250L)
        }
    }

    private inner class GalleryItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mContainer: ViewGroup
        val mGalleryItemView: BitmapTransitionView
        val mProgressBar: View

        init {
            mContainer = view.findViewById(R.id.amsc_gallery_item_container)
            mGalleryItemView = view.findViewById(R.id.amsc_gallery_item_bitmapTransitionView)
            mProgressBar = view.findViewById(R.id.amsc_progress_bar)

            // Each holder owns its own gesture detector; the image's touch listener sends every
            // event to it and consumes the event.
            val gestureDetector: GestureDetectorCompat =
                GestureDetectorCompat(mActivity, object : GestureDetector.SimpleOnGestureListener() {
                    // Set once the first scroll of a gesture is not a valid swipe, so the rest of
                    // that gesture is ignored until the next onDown.
                    private var mScrollIgnored = false

                    // Rotation of the item normalized to 0, 90, 180 or 270 degrees
                    private fun getRotation(): Int {
                        var rotation = mGalleryItemView.rotation.toInt()

                        if (rotation < 0) {
                            rotation = 360 - Math.abs(rotation) % 360
                        }

                        rotation %= 360

                        return rotation / 90 * 90
                    }

                    // Scroll distances are the previous position minus the current one, so a
                    // positive distanceY means the finger moved up. The dominant axis decides the
                    // result, and a tie counts as horizontal.
                    private fun getSwipeDirection(distanceX: Float, distanceY: Float): Int {
                        return if (Math.abs(distanceX) < Math.abs(distanceY)) {
                            if (distanceY > 0.0f) ItemTouchHelper.UP else ItemTouchHelper.DOWN
                        } else {
                            if (distanceX > 0.0f) ItemTouchHelper.LEFT else ItemTouchHelper.RIGHT
                        }
                    }

                    override fun onDown(motionEvent: MotionEvent): Boolean {
                        mScrollIgnored = false
                        return false
                    }


                    override fun onLongPress(motionEvent: MotionEvent) {

                    }

                    override fun onScroll(motionEvent: MotionEvent, motionEvent2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                        if (mScrollIgnored) {
                            return false
                        } else {
                            val rotation = getRotation()
                            val swipeDirection = getSwipeDirection(distanceX, distanceY)

                            // Starts a swipe only when the finger moves toward the image's top
                            // edge as drawn. That edge points up at 0°, down at 180°, right at 90°
                            // and left at 270°, which matches ItemTouchHelper UP=1, DOWN=2,
                            // RIGHT=8 and LEFT=4.
                            if (rotation == 0 && swipeDirection == 1 || rotation == 180 && swipeDirection == 2 || rotation == 90 && swipeDirection == 8 || rotation == 270 && swipeDirection == 4) {
                                mItemTouchHelper!!.startSwipe(this@GalleryItemViewHolder)
                                return true
                            }

                            mScrollIgnored = true
                        }

                        return false
                    }

                    override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
                        // Uses this holder's current adapter position and animates the activity
                        // launch from this item's container.
                        launchFullScreenGallery(getAdapterPosition(), mContainer)
                        return true
                    }
                })

            mGalleryItemView.setOnTouchListener(object: View.OnTouchListener{
                override fun onTouch(v: View, event: MotionEvent): Boolean {

                    gestureDetector.onTouchEvent(event)
                    return true
                }

            } )
        }
    }

    /**
     * Stable IDs come from MagicImage.id, so items keep their identity while they are moved,
     * removed or reinserted.
     */
    private inner class GalleryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        init {
            this.setHasStableIds(true)
        }

        /**
         * Fits the image's aspect ratio inside the RecyclerView, then shrinks the result by up to
         * 20% when the image is wider than the view. For example, in a 1000×2000 view, a 4000×3000
         * image gives 1000×750, and then scale = 1 - min(0.2, 1.333 - 0.5) = 0.8, so the result is
         * 800×600. Callers here read only mWidth.
         */
        fun getViewSizeInfo(magicImage: MagicImage, bitmap: Bitmap?): ViewSizeInfo {
            var viewWidth = mRecyclerView!!.width
            var viewHeight = mRecyclerView!!.height

            var imageWidth = 0
            var imageHeight = 0
            var noBound = false

            if (bitmap != null) {
                imageWidth = bitmap.width
                imageHeight = bitmap.height
            } else {
                // Without a bitmap, the size comes from the cached source size of the
                // zero-rotation key.
                val bitmapSize: BitmapSize? = mCache.getBitmapSize(MagicCacheKey.fromZeroRotation(magicImage), true, magicImage)
                if (bitmapSize == null) {
                    // With no known size, the item simply fills the RecyclerView.
                    noBound = true
                } else {
                    imageWidth = bitmapSize.width
                    imageHeight = bitmapSize.height
                }
            }

            if(noBound) {
                return ViewSizeInfo(viewWidth, viewHeight)
            }

            val imageRatio = imageWidth.toFloat() / imageHeight.toFloat()
            val viewRatio = viewWidth.toFloat() / viewHeight.toFloat()
            if (imageRatio > viewRatio) {
                viewHeight = (viewWidth.toFloat() / imageWidth.toFloat() * imageHeight.toFloat()).toInt()
            } else {
                viewWidth = (viewHeight.toFloat() / imageHeight.toFloat() * imageWidth.toFloat()).toInt()
            }

            val scale = 1.0f - Math.min(0.2f, Math.max(0.0f, imageRatio - viewRatio))
            return ViewSizeInfo((viewWidth.toFloat() * scale).toInt(), (viewHeight.toFloat() * scale).toInt())
        }

        private fun hasPayload(list: List<Any?>?, payload: Payload): Boolean {
            // Walks the payload list and stops at the first entry that is the same object as the
            // wanted payload; it returns false for a null or empty list.
            if (list != null && !list.isEmpty()) {
                val iterator = list.iterator()

                do {
                    if (!iterator.hasNext()) {
                        return false
                    }
                } while (iterator.next() !== payload)

                return true
            } else {
                return false
            }
        }

        override fun getItemCount(): Int {
            return mImageContainer.getSize(false)
        }

        override fun getItemId(position: Int): Long {
            return getImageForPosition(position).id
        }

        override fun getItemViewType(position: Int): Int {
            return R.layout.amsc_gallery_item
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        }

        /**
         * Delegates to the GalleryItemViewHolder overload below, which Kotlin picks as the more
         * specific match; the two-argument override is never used on its own.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, list: MutableList<Any?>) {
            if (viewHolder is GalleryItemViewHolder) {
                onBindViewHolder(viewHolder, position, list)
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View = ErrorLogger.inflate(viewGroup, viewType, viewGroup, false)

            // Only one view type exists, its layout ID, so any other type throws.
            return if (viewType == R.layout.amsc_gallery_item) {
                 GalleryItemViewHolder(view)
            } else
                throw IllegalStateException()
        }

        /**
         * Picks a bitmap, chooses how to show it from the payloads, decides whether a better-sized
         * bitmap must be loaded, and then sets the item width and the margins that centre the
         * first and last items.
         */
        fun onBindViewHolder(galleryItemViewHolder: GalleryItemViewHolder, position: Int, list: MutableList<Any?>) {

            val image = getImageForPosition(position)
            val isPostIt = image.imageMode!! == ImageMode.POST_IT
            val isTrayBitmap: Boolean
            // Prefers the full bitmap for the image's mode at rotation 0, and falls back to the
            // TRAY variant.
            var bitmap = getBitmapInCache(image)

            if (bitmap == null) {
                bitmap = mCache.getBitmap(MagicCacheKey.from(image, image.imageMode!!, 0,
                MagicCacheKey.BitmapMode.TRAY), true)

                isTrayBitmap = true
            } else {
                isTrayBitmap = false
            }


            AnimatorCompat.visibility(galleryItemViewHolder.mProgressBar, if(image.imageMode!! == ImageMode.PROCESSING) View.VISIBLE else View.GONE)

            // A resolution or mode change on a holder that already shows a bitmap cross-animates
            // to the new one using the item animator's change duration. Other binds replace the
            // bitmap without animation.
            if (galleryItemViewHolder.mGalleryItemView.getFirstBitmap() != null && (hasPayload(list, Payload.RESOLUTION_CHANGED) || hasPayload(list, Payload.MODE_CHANGED))) {
                val changeDuration = mRecyclerView!!.getItemAnimator()!!.changeDuration
                galleryItemViewHolder.mGalleryItemView.animateTo(bitmap, changeDuration, isPostIt)
                galleryItemViewHolder.mGalleryItemView.rotate(image.rotation, true)

                if (hasPayload(list, Payload.MODE_CHANGED)) {
                    galleryItemViewHolder.mGalleryItemView.setForceAnimationOnSizeChanged(true)
                }
            } else if (galleryItemViewHolder.mGalleryItemView.getFirstBitmap() != null && hasPayload(list, Payload.RESET_ROTATION)) {
                galleryItemViewHolder.mGalleryItemView.rotate(0, true)
            } else {
                galleryItemViewHolder.mGalleryItemView.setFirstBitmap(bitmap)
                galleryItemViewHolder.mGalleryItemView.rotate(image.rotation, false)
            }

            galleryItemViewHolder.mGalleryItemView.setAlpha(1.0f)
            val galleryItemView = galleryItemViewHolder.mGalleryItemView
            val outlineEnabled: Boolean
            if (isPostIt) {
                outlineEnabled = false
            } else {
                outlineEnabled = true
            }

            galleryItemView.setOutlineEnabled(outlineEnabled)
            // Target size for the image's mode. A cached bitmap at least this big on both sides is
            // fine, one more than twice as big on both sides is too large, and a smaller one is
            // replaced only if the source is bigger on both sides.
            val imageSize: SizeSupport = mActivity.getImageSize(image, image.imageMode!!, 0)
            val needsHigherResolution: Boolean
            val isOversized: Boolean
            if (bitmap != null) {
                if (!isTrayBitmap) {
                    if (bitmap.getWidth() >= imageSize.width && bitmap.getHeight() >= imageSize.height) {
                        if (bitmap.getWidth() > imageSize.width * 2 && bitmap.getHeight() > imageSize.height * 2) {
                            needsHigherResolution = false
                            isOversized = true
                        } else {
                            needsHigherResolution = false
                            isOversized = false
                        }
                    } else {
                        val sourceSize: BitmapSize? = mCache.getBitmapSize(MagicCacheKey.fromZeroRotation(image), true, image)
                        needsHigherResolution = sourceSize != null && sourceSize.width > bitmap.getWidth() && sourceSize.height > bitmap.getHeight()
                        isOversized = false
                    }
                } else {
                    // A tray bitmap is always treated as needing a higher resolution.
                    needsHigherResolution = true
                    isOversized = false
                }
            } else {
                isOversized = false
                needsHigherResolution = false
            }

            if (isOversized) {
                // Drops the oversized cached bitmap so the load below produces one at the target
                // size.
                mCache.evict(image)
            }

            var payload: Payload? = null
            if (needsHigherResolution || isOversized) {
                payload = Payload.RESOLUTION_CHANGED
            }

            // After a load for a missing bitmap, the item rebinds with a null payload and gets a
            // plain bitmap swap. After a resolution-driven load, RESOLUTION_CHANGED makes the item
            // animate to the new bitmap.
            if (bitmap == null || payload != null) {
                mCache.loadBitmap(MagicCacheKey.fromZeroRotation(image), true, image, imageSize.width, imageSize.height)
                .subscribe(object : Consumer<Bitmap> {
                    override fun accept(loadedBitmap: Bitmap?) {
                        try {
                            // Uses the holder's position at callback time, since the item may have
                            // moved while loading; failures while notifying are logged instead of
                            // thrown.
                            this@GalleryAdapter.notifyItemChanged(galleryItemViewHolder.adapterPosition, payload)
                        } catch (exception: Exception) {
                            LogDispatcher.log(5, null, exception, null)
                        }

                    }
                }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION)
            }

            val viewSizeInfo = getViewSizeInfo(image, bitmap)
            var marginLayoutParams = galleryItemViewHolder.mContainer.getLayoutParams() as ViewGroup.MarginLayoutParams
            // Only the first and last items get margins, each equal to half the free width, so
            // they can sit centred. For example, a width of 1080 and an item width of 800 give
            // (1080 - 800) / 2 = 140. During a DRAG bind both margins are zero.
            if (!hasPayload(list, Payload.DRAG)) {
                if (position == 0) {
                    marginLayoutParams.leftMargin = (mRecyclerView!!.getWidth() - viewSizeInfo.mWidth) / 2
                } else {
                    marginLayoutParams.leftMargin = 0
                }

                if (position == getItemCount() - 1) {
                    marginLayoutParams.rightMargin = (mRecyclerView!!.getWidth() - viewSizeInfo.mWidth) / 2
                } else {
                    marginLayoutParams.rightMargin = 0
                }
            } else {
                marginLayoutParams.leftMargin = 0
                marginLayoutParams.rightMargin = 0
            }

            marginLayoutParams.width = viewSizeInfo.mWidth
            // -1 is MATCH_PARENT, so items always take the full height and only their width
            // changes.
            marginLayoutParams.height = -1
            galleryItemViewHolder.mContainer.setLayoutParams(marginLayoutParams)
        }
    }

    private class ViewSizeInfo(val mWidth : Int, val mHeight: Int) {

    }

    /**
     * The change animation time plus 100 ms, used as a delay so that follow-up work starts after
     * rebind animations.
     */
    private fun getChangeDuration(): Long {
        return mRecyclerView!!.getItemAnimator()!!.changeDuration + 100L
    }

    /**
     * Clamps to [0, count - 1]. With an empty list the upper bound is -1, so the result is 0. It
     * falls back to the container size when there is no adapter.
     */
    private fun boundedPosition(position: Int): Int {
        val lastPosition: Int
        if (mAdapter != null) {
            lastPosition = mAdapter!!.getItemCount() - 1
        } else {
            lastPosition = mImageContainer.getSize(false) - 1
        }

        return Math.max(0, Math.min(position, lastPosition))
    }

    /**
     * Cache lookup only; returns null when the full bitmap for the current mode at rotation 0 is
     * not loaded.
     */
    private fun getBitmapInCache(image: MagicImage): Bitmap? {
        return mCache.getBitmap(MagicCacheKey.from(image, image.imageMode!!, 0), true)
    }

    private fun getImageForPosition(position: Int): MagicImage {
        return mImageContainer.getImage(position, false)
    }

    private fun getPositionForImage(image: MagicImage): Int {
        return mImageContainer.getPosition(image, false)
    }

    /**
     * Reorders the container first so the adapter and the activity see the new order when they are
     * notified.
     */
    private fun moveImage(fromPosition: Int, toPosition: Int) {
        Logger2.log("moveImage from %d to %d", fromPosition, toPosition)
        mImageContainer.movePosition(fromPosition, toPosition)
        mAdapter!!.notifyItemMoved(fromPosition, toPosition)
        mActivity.updateImagePosition(toPosition)
    }

    /**
     * Cancels any pending recentre before posting, so only the latest delay wins.
     */
    private fun recenterRecyclerView(delay: Long) {
        mHandler.removeCallbacks(mRecenterRunnable)
        mHandler.postDelayed(mRecenterRunnable, delay)
    }

    /**
     * Clamps the target first. Non-smooth scrolls use an offset of half the free width so the item
     * lands centred, and a recentre follows either way.
     */
    private fun scrollToPosition(position: Int, smooth: Boolean) {
        val finalPosition = boundedPosition(position)
        val width = mRecyclerView!!.getWidth()
        // While the view has not been measured, a repeat call is queued for its first measurement.
        if (width == 0) {
            ViewUtil.waitForFirstMeasureMent(mRecyclerView!!, object : ViewUtil.MeasureMeantCallback {
                override fun onMeasured(view: View, measuredWidth: Int, measuredHeight: Int) {
                    scrollToPosition(finalPosition, smooth)
                }
            })
        }

        val image = getImageForPosition(finalPosition)
        val bitmap = getBitmapInCache(image)
        val offset = (width - mAdapter!!.getViewSizeInfo(image, bitmap).mWidth) / 2
        if (smooth) {
            mRecyclerView!!.smoothScrollToPosition(finalPosition)
        } else {
            mLayoutManager!!.scrollToPositionWithOffset(finalPosition, offset)
        }

        recenterRecyclerView(if (smooth) 200L else 100L)
    }

    /**
     * Captures the current position before restoring, restores each image by ID, refreshes the
     * whole list, then scrolls back after the change duration.
     */
    private fun undoBulkDelete(list: ArrayList<PendingDeletedImage>) {
        val currentPosition = getPosition()
        val iterator = list.iterator()

        while (iterator.hasNext()) {
            val pendingDeletedImage = iterator.next()
            val image = mImageContainer.getImageById(pendingDeletedImage.getImageId())
            mImageContainer.undoDeleteImage(image!!)
        }

        mAdapter!!.notifyDataSetChanged()
        val changeDuration = getChangeDuration()
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                scrollToPosition(currentPosition, true)
                mActivity.updateImagePosition(currentPosition)
            }
        }, changeDuration)
    }

    /**
     * Restores one image at its recorded position. The item count is read after the undo, so it
     * includes the restored image.
     */
    private fun undoDeleteImage(pendingDeletedImage: PendingDeletedImage?) {
        if (pendingDeletedImage != null) {
            val image = mImageContainer.getImageById(pendingDeletedImage.getImageId())
            mImageContainer.undoDeleteImage(image!!)
            val position = pendingDeletedImage.getPosition()
            var itemCount = mAdapter!!.getItemCount()
            mAdapter!!.notifyItemInserted(position)
            Logger2.log("undo delete image %d", position)
            var delay = mRecyclerView!!.getItemAnimator()!!.addDuration
            // A restored first or last item takes over the edge margin, so the former edge
            // neighbour is rebound to drop its margin, and the scroll waits for that change as
            // well.
            if (position == 0 && itemCount > 1) {
                mAdapter!!.notifyItemChanged(1)
                delay += getChangeDuration()
            } else if (position == itemCount - 1 && itemCount > 1) {
                mAdapter!!.notifyItemChanged(itemCount - 2)
                delay += getChangeDuration()
            }

            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    scrollToPosition(position, true)
                    mActivity.updateImagePosition(position)
                }
            }, delay)
        }
    }

    /**
     * Rotates the centred item's image to its next step with animation.
     */
    fun animateRotation() {
        mRecyclerView!!.getCenterView().findViewById<BitmapTransitionView>(R.id.amsc_gallery_item_bitmapTransitionView).rotateToNext(true)
    }

    fun clearPendingDeletedImages() {
        mPendingDeletedImages!!.clear()
    }

    /**
     * Builds a scale-up transition from the centred bitmap's drawn area, assuming it is centred in
     * its view. For example, a 1080-wide view and an 800-wide bitmap give left = 140. Any failure
     * is logged and gives null.
     */
    fun createBusinessCardAnimationOptions(): ActivityOptionsCompat? {
        try {
            val mAnimationView = mRecyclerView!!.getCenterView().findViewById<BitmapTransitionView>(R.id.amsc_gallery_item_bitmapTransitionView)
            val bitmapWidth = mAnimationView.getFirstBitmapWidth()
            val bitmapHeight = mAnimationView.getFirstBitmapHeight()
            val left = (mAnimationView.width - bitmapWidth) / 2
            val top = (mAnimationView.height - bitmapHeight) / 2
            return ActivityOptionsCompat.makeScaleUpAnimation(mAnimationView, left, top, bitmapWidth, bitmapHeight)
        } catch (exception: Exception) {
            LogDispatcher.log(6, null, exception, null)
            return null
        }
    }

    /**
     * Acts on the image at getPosition(); it does nothing when the container is empty.
     */
    fun deleteImage(allowUndo: Boolean) {
        if (!mImageContainer.isEmpty(false)) {
            deleteImage(getImageForPosition(getPosition()), allowUndo)
        }
    }

    fun getPendingDeletedImagesCount(): Int {
        return if (mPendingDeletedImages != null) mPendingDeletedImages!!.size else 0
    }

    /**
     * Prefers the snapping view's current position and falls back to mCurrentPosition when there
     * is no view or the position is negative; the result is always clamped.
     */
    fun getPosition(): Int {
        var position: Int
        if (mRecyclerView == null) {
            position = mCurrentPosition
        } else {
            position = mRecyclerView!!.getCurrentPosition()
        }

        if (position < 0) {
            position = mCurrentPosition
        }

        return boundedPosition(position)
    }

    fun launchFullScreenGallery(position: Int, view: View?) {
        // Returns early when the activity shows its dialog for an image that is still rotating.
        if (mActivity.showRotatingImageDialogIfNecessary(2)) {
            return
        }

        val intent: Intent = MagicGalleryFullScreenActivity.create(mActivity, position)
        // Looks up the app component for the current context
        ComponentInjector.get(requireContext(), AppComponent::class.java)
        val activityIntent = mActivity.getIntent()
        AccountUtils.copyAccountInfo(activityIntent, intent)

        // Without a given view, the launch animates from the centred item's container; with no
        // view at all it starts without an animation.
        var animationView = view
        if (animationView == null) {
            animationView = mRecyclerView!!.getCenterView().findViewById(R.id.amsc_gallery_item_container)
        }

        if (animationView != null) {
            val options = ActivityOptionsCompat.makeScaleUpAnimation(animationView, 0, 0, animationView.width, animationView.height)
            ActivityCompat.startActivityForResult(mActivity, intent, 539, options.toBundle())
        } else {
            mActivity.startActivityForResult(intent, 539)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != 539) {
            super.onActivityResult(requestCode, resultCode, data)
        } else {
            // -1 is Activity.RESULT_OK; the full-screen gallery may return the position it ended
            // on.
            if (resultCode == -1 && data != null && data.hasExtra("RESULT_POSITION")) {
                var position = getPosition()
                var resultPosition = data.getIntExtra("RESULT_POSITION", position)
                if (position != resultPosition) {
                    scrollToPosition(resultPosition, false)
                    mActivity.updateImagePosition(resultPosition)
                }
            }

        }
    }

    override fun onAttach(context : Context) {
        super.onAttach(context)
        // The host must be a MagicGalleryActivity, otherwise this cast throws.
        mActivity = context as MagicGalleryActivity
        if (mApplicationContext == null) {
            mApplicationContext = context!!.getApplicationContext()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // A fresh start takes the activity's initial position, replacing any value set through
        // create(). A recreation reads the values written by onSaveInstanceState.
        if (bundle == null) {
            mCurrentPosition = mActivity.getInitialPosition()
        } else {
            mCurrentPosition = bundle.getInt("CURRENT_POSITION", mCurrentPosition)
            mPendingDeletedImages = bundle.getParcelableArrayList<PendingDeletedImage>("PENDING_DELETED_IMAGE")
        }

        if (mPendingDeletedImages == null) {
            mPendingDeletedImages = ArrayList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.amsc_fragment_gallery_recycler_view, container, false)
    }

    override fun onDestroyView() {
        // Drops every delayed runnable first, because they dereference mRecyclerView and mAdapter,
        // which are nulled below.
        mHandler.removeCallbacksAndMessages(null)
        mRecyclerView!!.setAdapter(null)
        mRecyclerView!!.setLayoutManager(null)
        mRecyclerView = null
        mAdapter = null
        mLayoutManager = null
        super.onDestroyView()
    }

    /**
     * If the bitmap for the new mode is not cached yet, loads it and calls itself again once
     * loaded. Then it rebinds with MODE_CHANGED, which animates to the new bitmap and forces the
     * size-change animation.
     */
    fun onModeChanged(position: Int) {
        if (!mImageContainer.isEmpty(false)) {
            val finalPosition = boundedPosition(position)
            val image = mImageContainer.getImage(finalPosition, false)
            if (getBitmapInCache(image) == null) {
                val imageSize: SizeSupport = mActivity.getImageSize(image, image.imageMode!!, 0)
                mCache.loadBitmap(MagicCacheKey.from(image, image.imageMode!!, 0), true, image, imageSize.width, imageSize.height)
                .subscribe(object : Consumer<Bitmap> {
                    override fun accept(bitmap: Bitmap?) {
                        onModeChanged(finalPosition)
                    }
                }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION)
            } else {
                if (mAdapter != null) {
                    mAdapter!!.notifyItemChanged(finalPosition, Payload.MODE_CHANGED)
                    recenterRecyclerView(getChangeDuration())
                }

            }
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putInt("CURRENT_POSITION", mCurrentPosition)
        if (mPendingDeletedImages != null) {
            bundle.putParcelableArrayList("PENDING_DELETED_IMAGE", mPendingDeletedImages)
        }

    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        mAdapter = GalleryAdapter()
        // Orientation 0 is LinearLayoutManager.HORIZONTAL.
        mLayoutManager = LinearLayoutManager(mActivity, 0, false)
        val recyclerView = view.findViewById<SnappingRecyclerView>(R.id.amsc_gallery_recycler_view)
        mRecyclerView = recyclerView
        recyclerView!!.setSnapEnabled(true)
        recyclerView.setHasFixedSize(true)
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setLayoutManager(mLayoutManager)
        recyclerView.setAdapter(mAdapter)
        recyclerView.setPositionChangeListener(object : SnappingRecyclerView.PositionChangeAdapter() {
            override fun onPositionChanged(position: Int) {
                mActivity.updateImagePosition(boundedPosition(position))
            }
        })
        val itemAnimator = recyclerView.getItemAnimator() as SimpleItemAnimator
        // With change animations off, notifyItemChanged rebinds the existing holder in place, so
        // BitmapTransitionView can animate between bitmaps using payloads.
        itemAnimator.setSupportsChangeAnimations(false)
        recyclerView.setItemAnimator(itemAnimator)
        mItemTouchHelper = ItemTouchHelper(GalleryItemTouchCallback())
        mItemTouchHelper!!.attachToRecyclerView(recyclerView)
        val deleteView = mActivity.findViewById<View>(R.id.amsc_textView_delete_swipe)
        mViewDelete = deleteView
        mViewDelete!!.setAlpha(0.0f)
        var viewTreeObserver: ViewTreeObserver
        viewTreeObserver = recyclerView.getViewTreeObserver()

        viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            private var mHeight = 0
            private var mWidth = 0

            // Item widths and edge margins depend on the RecyclerView's size, so every item is
            // rebound and recentred when the size changes after the first non-zero layout. Zero
            // sizes are ignored.
            override fun onGlobalLayout() {
                if (mRecyclerView != null) {
                    val width = mRecyclerView!!.getWidth()
                    val height = mRecyclerView!!.getHeight()
                    if (width <= 0 || height <= 0) {
                        return
                    }

                    if (mWidth > 0 && mHeight > 0 && (width != mWidth || height != mHeight)) {
                        mAdapter!!.notifyItemRangeChanged(0, mAdapter!!.getItemCount())
                        recenterRecyclerView(getChangeDuration())
                    }

                    mWidth = width
                    mHeight = height


                }

            }
        })
    }

    /**
     * Without saved state it scrolls to the activity's initial position; with saved state it keeps
     * the RecyclerView's own position. It does not scroll while the activity is in its empty
     * state.
     */
    override fun onViewStateRestored(bundle: Bundle?) {
        super.onViewStateRestored(bundle)
        val position: Int
        if (bundle == null) {
            position = mActivity.getInitialPosition()
        } else {
            position = mRecyclerView!!.getCurrentPosition()
        }

        if (!mActivity.isEmptyState()) {
            scrollToPosition(boundedPosition(position), false)
        }

    }

    /**
     * Animates the item back to 0° only if it already shows a bitmap; otherwise it rebinds
     * normally.
     */
    fun resetRotation(position: Int) {
        mAdapter!!.notifyItemChanged(position, Payload.RESET_ROTATION)
    }

    /**
     * A single pending delete uses targeted notifications; more than one uses a full refresh on a
     * copy of the list.
     */
    fun undoDelete() {
        if (mPendingDeletedImages != null && !mPendingDeletedImages!!.isEmpty()) {
            if (mPendingDeletedImages!!.size == 1) {
                undoDeleteImage(mPendingDeletedImages!!.get(0))
            } else {
                undoBulkDelete(ArrayList(mPendingDeletedImages!!))
            }

        }
    }

    /**
     * Records an undo entry when asked, removes the image, and then rebinds the item now at the
     * deleted slot, or the new last item when the last one was removed, so that edge margins are
     * recomputed. When the only image is deleted, position becomes -1 and the activity is told the
     * list is cleared.
     */
    fun deleteImage(image: MagicImage, allowUndo: Boolean) {
        var position = getPositionForImage(image)
        val isLast = position + 1 == mAdapter!!.getItemCount()
        var isFirst: Boolean
        if (position == 0) {
            isFirst = true
        } else {
            isFirst = false
        }

        if (allowUndo) {
            mPendingDeletedImages!!.add(PendingDeletedImage(image.id, position))
        }

        mImageContainer.deleteImage(image)
        mAdapter!!.notifyItemRemoved(position)
        Logger2.log("image deleted %d", position)
        if (allowUndo) {
            mActivity.showUndoOptionImage(mPendingDeletedImages!!.size)
        }

        // Follow-up work waits for the remove animation, plus the change duration when a neighbour
        // is rebound, before recentring and refreshing the snapping position.
        var delay = mRecyclerView!!.getItemAnimator()!!.removeDuration
        if (isLast) {
            position += -1
        }

        if (position >= 0) {
            mActivity.updateImagePosition(position)
            delay += getChangeDuration()
            mAdapter!!.notifyItemChanged(position)
        } else if (isLast && isFirst) {
            mActivity.onImagesCleared()
        }

        recenterRecyclerView(delay)
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                if (mRecyclerView != null) {
                    mRecyclerView!!.updatePosition()
                }

            }
        }, delay)
    }

    companion object {
        const val TAG = "GalleryRecyclerViewFragment"
        private const val CURRENT_POSITION = "CURRENT_POSITION"
        private const val DRAG_ENABLED = false
        /**
         * Equals the request code used by launchFullScreenGallery and checked in onActivityResult.
         */
        const val REQ_GALLERY_FULL_SCREEN = 539
        private const val PENDING_DELETED_IMAGE = "PENDING_DELETED_IMAGE"
        /**
         * Sets the fallback position; onCreate still replaces it with the activity's initial
         * position on a fresh start.
         */
        fun create(position: Int) = GalleryRecyclerViewFragment().also {
            it.mCurrentPosition = position
        }
    }



}
