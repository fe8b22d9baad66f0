/*
 * Shows the images held by mImageContainer as a horizontal RecyclerView strip, where a tap opens
 * the gallery, a long press starts drag-reordering and an upward swipe deletes with a timed undo.
 * Adapter positions equal container positions, except while a deleted image is pending. In that
 * case the image keeps an extra slot at its old index that shows an undo view, and
 * getImageForPosition and getPositionForImage shift indices around that slot. mImageCount,
 * mValidPositions and mPendingDeletedImage are the state every callback reads; they survive
 * recreation through the saved Bundle and are resynced from the container when the adapter count
 * is next read after onStop. A GestureDetector on each item starts drags and swipes on the
 * ItemTouchHelper by hand, and the helper's callback then moves or deletes images in the container
 * and notifies the adapter.
 */
package com.evernote.android.multishotcamera.magic.fragment

import android.content.Context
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
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.evernote.android.bitmap.cache.BitmapCache
import com.evernote.android.multishotcamera.R
import com.evernote.android.multishotcamera.magic.data.PendingDeletedImage
import com.evernote.android.multishotcamera.magic.image.ImageMode
import com.evernote.android.multishotcamera.magic.image.MagicImage
import com.evernote.android.multishotcamera.magic.image.cache.MagicBitmapCache
import com.evernote.android.multishotcamera.magic.image.cache.MagicCacheKey
import com.evernote.android.multishotcamera.magic.state.State
import com.evernote.android.multishotcamera.magic.ui.BitmapTransitionView
import com.evernote.ui.actionbar.SmoothProgressBar
import com.evernote.android.multishotcamera.magic.ui.TrayItemView
import com.evernote.android.multishotcamera.util.AnimatorCompat
import com.evernote.android.multishotcamera.util.SparseBooleanKeyLongArray
import logging.Logger
import io.reactivex.schedulers.Schedulers
import logging.Logger as LogDispatcher

/**
 * Shows a horizontal list of the captured images.
 */
class TrayFragment : ImagePreviewFragment() {

    /**
     * Bound to the main looper, so the undo timeout and deferred adapter notifications run on the
     * UI thread, where the adapter is touched.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Shared cache that binding reads tray bitmaps and image sizes from, and asks to load missing
     * tray bitmaps.
     */
    private val mCache: BitmapCache<MagicCacheKey, MagicImage> = MagicBitmapCache.instance().cache

    /**
     * Set once from the first attached context and used during binding to ask the cache for the
     * tray bitmap size.
     */
    private var mApplicationContext: Context? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: TrayAdapter? = null
    private var mLayoutManager: LinearLayoutManager? = null
    private var mItemTouchHelper: ItemTouchHelper? = null
    /**
     * Number of real images the tray shows; the pending-delete slot is not counted here and is
     * added by getTraySize.
     */
    private var mImageCount: Int = 0
    /**
     * Cleared in onStop, so the next getItemCount reads the container again instead of trusting
     * mImageCount.
     */
    private var mImageCountInitialized: Boolean = false
    /**
     * Image swiped away but still restorable, together with the adapter slot it occupies; null
     * when no undo is offered.
     */
    private var mPendingDeletedImage: PendingDeletedImage? = null
    /**
     * Keyed by image id, not by position: an id is present for every image the tray shows. The
     * pending image's id is removed, so isShowingImage ignores it and binding clears its bitmap.
     */
    private var mValidPositions: SparseBooleanKeyLongArray? = null

    /**
     * Posted with REMOVE_UNDO_OPTION_DELAY after a delete to close the undo window. The adapter
     * check skips the work after onDestroyView, because invalidatePendingDeleteImage dereferences
     * the adapter.
     */
    private val mRemoveUndoRunnable = object : Runnable {
        override fun run() {
            if (mAdapter != null) {
                // invalidates pending delete image
                invalidatePendingDeleteImage()
            }
        }
    }

    /**
     * Example: three shown images plus a pending delete give four adapter slots.
     */
    override fun getTraySize(): Int =
        mImageCount + if (mPendingDeletedImage == null) 0 else 1

    /**
     * Only the first attach stores a context; the application context outlives the activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (mApplicationContext == null) {
            mApplicationContext = context.applicationContext
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A fresh start counts the container's images; a restore takes the saved count, ids and
        // pending delete instead.
        if (savedInstanceState == null) {
            initImageCount()
        } else {
            mImageCount = savedInstanceState.getInt(IMAGE_COUNT, mImageCount)
            mValidPositions = savedInstanceState.getParcelable<SparseBooleanKeyLongArray>(VALID_POSITIONS)
            mPendingDeletedImage = savedInstanceState.getParcelable<PendingDeletedImage>(PENDING_DELETED_IMAGE)

            // The restored undo window restarts at the full delay, not at the time that was left
            // before recreation.
            if (mPendingDeletedImage != null) {
                // we had a pending image earlier, re-schedule the runnable
                mHandler.postDelayed(mRemoveUndoRunnable, REMOVE_UNDO_OPTION_DELAY)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.amsc_fragment_tray, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mRecyclerView = view.findViewById(R.id.amsc_tray_recycler_view)
        mAdapter = TrayAdapter()

        // Item changes never resize the RecyclerView itself, so it can skip relayout on adapter
        // updates.
        mRecyclerView!!.setHasFixedSize(true)
        mRecyclerView!!.isNestedScrollingEnabled = false
        mRecyclerView!!.addItemDecoration(TrayItemView.Divider())

        (mRecyclerView!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false // no cross fade on change
        mRecyclerView!!.itemAnimator = (mRecyclerView!!.itemAnimator as SimpleItemAnimator?)

        // Horizontal and not reversed: position 0 is at the start, and new images are appended at
        // the end.
        mLayoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        mRecyclerView!!.layoutManager = mLayoutManager
        mRecyclerView!!.adapter = mAdapter

        // These flags only permit directions. Because the callback turns off automatic swipe and
        // long-press drag, both start only through startDrag and startSwipe from the item gesture
        // detector.
        val itemTouchCallback = TrayItemTouchCallback(
                ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, // allow dragging to the left and right
                ItemTouchHelper.UP // allow swiping up
        )
        mItemTouchHelper = ItemTouchHelper(itemTouchCallback)
        mItemTouchHelper!!.attachToRecyclerView(mRecyclerView)
    }

    /**
     * Appends the newest image as the last adapter slot and scrolls to it.
     */
    override fun runNewImageAnimation() {
        if (mAdapter == null || mLayoutManager == null) {
            Logger.logMessage("runNewImageAnimation mAdapter %s mLayoutManager %s, stop new image animation")
            return
        }

        // Example: itemCount 3 gives position 3. With a pending slot before it, the id lookup
        // reads container index position - 1, so the container must already hold the new image at
        // its end.
        val newImageCount = mAdapter!!.itemCount + 1
        val position = newImageCount - 1

        Logger.log("runNewImageAnimation newImageCount %d, oldImageCount %d, position %d, pendingDeletedImage %s", newImageCount, mImageCount, position, mPendingDeletedImage)

        mImageCount++
        mValidPositions!!.put(getImageIdForPosition(position), true)

        // The insert is notified first, then the dividers are redrawn and the strip scrolls so the
        // new item is visible.
        mAdapter!!.notifyItemInserted(position)
        mRecyclerView!!.invalidateItemDecorations()  // new image, redraw the dividers
        mLayoutManager!!.scrollToPosition(position)
    }

    /**
     * Converts the container position to a tray position so an image after the pending slot
     * updates the correct row.
     */
    override fun notifyImageChanged(image: MagicImage) {
        val position = getPositionForImage(image)
        mAdapter!!.notifyItemChanged(position)
    }

    /**
     * The position is taken as an adapter position exactly as the caller passes it. Images missing
     * from mValidPositions, such as the pending one, leave the count unchanged so they are not
     * subtracted twice.
     */
    override fun notifyImageRemoved(image: MagicImage, position: Int) {
        // check if this tray is responsible to show this image
        if (isShowingImage(image)) {
            // remove the image
            mImageCount--
            mValidPositions!!.delete(image.id)
            mAdapter!!.notifyItemRemoved(position)
        }
    }

    /**
     * Returns null when the item is not laid out or lacks the animated child; otherwise the
     * scale-up starts from the item's full bounds.
     */
    override fun createBusinessCardAnimationOptions(image: MagicImage): ActivityOptionsCompat? {
        val position = getPositionForImage(image)

        // the view is possibly off-screen
        val view = mLayoutManager!!.findViewByPosition(position) ?: return null

        val animationView = view.findViewById<View>(R.id.amsc_tray_item_view) ?: return null

        return ActivityOptionsCompat.makeScaleUpAnimation(animationView, 0, 0, animationView.width, animationView.height)
    }

    /**
     * The payload makes binding cross-fade to the new bitmap and fade the progress bar out instead
     * of hiding it at once.
     */
    override fun onImageProcessed(image: MagicImage) {
        mAdapter!!.notifyItemChanged(getPositionForImage(image), Payload.PROCESSING_FINISHED)
    }

    /**
     * itemCount includes a pending slot, so while an undo is offered the counts differ (for
     * example 4 against 3) and the full reload path runs.
     */
    override fun onGalleryActivityResult() {
        // new list of images received, reload adapter
        if (mAdapter!!.itemCount == mImageContainer.getSize(false)) {
            // number of images has not changed, only rebind the items
            mAdapter!!.notifyItemRangeChanged(0, mAdapter!!.itemCount)
        } else {
            // number of images have changed, reload everything
            initImageCount()
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Only transitions away from states with ordinal 3 or 4 end the undo window; all other
     * transitions keep it.
     */
    override fun onStateChangeExtension(oldState: State, newState: State) {
        when (oldState.ordinal) {
            3, 4 -> invalidatePendingDeleteImage() // they can change images, invalidate

            else -> {
            }
        }
    }

    /**
     * Saved so that onCreate can restore the tray without counting the container again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(IMAGE_COUNT, mImageCount)
        outState.putParcelable(VALID_POSITIONS, mValidPositions)
        outState.putParcelable(PENDING_DELETED_IMAGE, mPendingDeletedImage)
    }

    /**
     * The container may change while the fragment is stopped, so the count is marked stale here.
     */
    override fun onStop() {
        mImageCountInitialized = false
        super.onStop()
    }

    override fun onDestroyView() {
        // break references, just to be sure
        mRecyclerView!!.adapter = null
        mRecyclerView!!.layoutManager = null

        mRecyclerView = null
        mAdapter = null
        mLayoutManager = null

        super.onDestroyView()
    }

    /**
     * Removes the image at an adapter position and turns its slot into an undo slot. An older
     * pending delete is closed first, and because its slot disappears, later positions move down
     * by one.
     */
    private fun deleteImage(position: Int) {
        var position = position
        if (mPendingDeletedImage != null) {
            // reduce position by 1
            if (position > mPendingDeletedImage!!.position) {
                position--
            }
            // invalidate the pending image
            invalidatePendingDeleteImage()
        }

        // delete image from container
        val image = getImageForPosition(position) ?: return
        // The count stays the same (one image fewer, one pending slot more), so the slot is
        // changed rather than removed; the rebind switches it to the undo layout.
        mPendingDeletedImage = PendingDeletedImage(image.id, position)
        mValidPositions!!.delete(image.id)
        mImageContainer.deleteImage(image)
        mImageCount--

        // notify tray
        mAdapter!!.notifyItemChanged(position)

        Logger.log("image deleted %d", position)

        // finally start runnable
        mHandler.postDelayed(mRemoveUndoRunnable, REMOVE_UNDO_OPTION_DELAY)
    }

    /**
     * Maps an adapter slot to an image. Example with pending at 1: slot 1 is looked up by the
     * pending id, slot 3 reads container index 2, and slot 0 reads index 0.
     */
    private fun getImageForPosition(position: Int): MagicImage? {
        if (mPendingDeletedImage == null) {
            try {
                return mImageContainer.getImage(position, false)
            } catch (e: IndexOutOfBoundsException) {
                // Without a pending delete, a stale position gives null instead of an exception;
                // callers treat null as nothing to bind.
                LogDispatcher.log(5, null, e, null)
            }

        } else {
            if (mPendingDeletedImage!!.position == position) {
                return mImageContainer.getImageById(mPendingDeletedImage!!.imageId)
            } else if (mPendingDeletedImage!!.position < position) {
                // reduce position by 1
                return mImageContainer.getImage(position - 1, false)
            } else {
                return mImageContainer.getImage(position, false)
            }
        }

        return null
    }

    /**
     * Supplies the adapter's stable ids; it falls back to 0 when no image resolves.
     */
    private fun getImageIdForPosition(position: Int): Long {
        return getImageForPosition(position)?.id ?: 0
    }

    /**
     * Inverse of getImageForPosition. Example with pending at 1: container index 1 maps to slot 2,
     * and index 0 stays at 0.
     */
    private fun getPositionForImage(image: MagicImage): Int {
        var position = mImageContainer.getPosition(image, false)

        if (mPendingDeletedImage == null || position < mPendingDeletedImage!!.position) {
            return position
        } else {
            return position + 1
        }
    }

    /**
     * Resyncs with the container once per initialization and notifies the adapter only if the tray
     * size actually changed.
     */
    private fun initImageCountIfNecessary() {
        if (!mImageCountInitialized) {
            val traySize = traySize

            initImageCount()

            if (this.traySize != traySize) {
                // the item count has changed, update adapter if necessary,
                // the adapter can be null
                if (mAdapter != null) {
                    // This can run from getItemCount while the RecyclerView is laying out, which
                    // is why the failing call is retried on the handler.
                    try {
                        mAdapter!!.notifyDataSetChanged()
                    } catch (e: IllegalStateException) {
                        // Cannot call this method while RecyclerView is computing a layout or scrolling,
                        // schedule the notification for the next evaluation
                        mHandler.post(object : Runnable {
                            override fun run() {
                                mAdapter!!.notifyDataSetChanged()
                            }
                        })

                        // handle exception through log
                        LogDispatcher.log(6, null, e, null)
                    }

                }
            }
        }
    }

    /**
     * Closes the undo window: cancels the timer, removes the undo slot, and tells the activity
     * when the tray is empty. Without a pending delete, only the empty check runs. itemCount goes
     * through getItemCount, so it may resync first.
     */
    private fun invalidatePendingDeleteImage() {
        mHandler.removeCallbacks(mRemoveUndoRunnable)

        if (mPendingDeletedImage != null) {
            val position = mPendingDeletedImage!!.position
            mPendingDeletedImage = null

            mAdapter!!.notifyItemRemoved(position)
        }

        if (mAdapter!!.itemCount == 0) {
            mActivity.onImagesCleared()
        }
    }

    /**
     * from and to are adapter positions passed to the container unchanged. They match because a
     * long press closes any pending delete before the drag starts.
     */
    private fun moveImage(from: Int, to: Int) {
        Logger.log("moveImage from %d to %d", from, to)

        mImageContainer.movePosition(from, to)
        mAdapter!!.notifyItemMoved(from, to)
    }

    /**
     * Rebuilds the count and the id set entirely from the container; mPendingDeletedImage is left
     * as it is.
     */
    private fun initImageCount() {
        mImageCount = mImageContainer.getSize(false)
        mValidPositions = SparseBooleanKeyLongArray()
        for (i in 0 until mImageCount) {
            mValidPositions!!.put(mImageContainer.getImage(i, false).id, true)
        }
        mImageCountInitialized = true
    }

    /**
     * Returns whether this tray shows the image.<br></br>
     * This doesn't include any pending delete images
     */
    fun isShowingImage(image: MagicImage): Boolean {
        return mValidPositions!!.indexOfKey(image.id) >= 0
    }

    /**
     * Tap, drag and swipe are all ignored unless the state is a preview state.
     */
    private fun trayActionPossible(): Boolean {
        return mState.isPreviewState
    }

    /**
     * Reverses deleteImage: the timer is cancelled, the id is marked shown again and the count
     * goes back up. Because the slot count is unchanged, notifyItemChanged switches the slot back
     * to the image layout.
     */
    private fun undoDeleteImage() {
        if (mPendingDeletedImage == null) {
            return
        }

        // stop again
        mHandler.removeCallbacks(mRemoveUndoRunnable)

        // restore the image
        val image = mImageContainer.getImageById(mPendingDeletedImage!!.imageId)
        mValidPositions!!.put(mPendingDeletedImage!!.imageId, true)

        // The container must still find the pending image by its id, because the result is
        // dereferenced without a check.
        val info = mImageContainer.undoDeleteImage(image!!)
        mImageCount++

        val position = mPendingDeletedImage!!.position
        mPendingDeletedImage = null

        mAdapter!!.notifyItemChanged(position)
        Logger.log("undo delete image %d", position)

        // A restored business card is handed back to the capture fragment for handling.
        if (info.imageMode === ImageMode.BUSINESS_CARD) {
            mActivity.getCameraCaptureFragment()!!.handleBusinessCard(info)
        }
    }

    /**
     * PROCESSING_FINISHED drives animations in binding; CONTAINER_MEASURED is only posted to force
     * a rebind, and binding never checks for it.
     */
    private enum class Payload {
        PROCESSING_FINISHED,
        CONTAINER_MEASURED
    }

    /**
     * Holder for the pending-delete slot; tapping its undo view restores the image.
     */
    private inner class PendingDeletedImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val mViewUndo: View

        init {
            mViewUndo = itemView.findViewById(R.id.amsc_undo_container)

            mViewUndo.setOnClickListener { v ->
                val pendingDelete = mPendingDeletedImage

                // image is still removable if the adapter position and pending delete position are the same
                if (pendingDelete != null && pendingDelete.position == adapterPosition) {
                    undoDeleteImage()
                }
            }
        }

    }

    /**
     * Holder for a real image: the bitmap view, a progress bar shown while the image is
     * processing, and a delete label faded in during a swipe.
     */
    private inner class TrayItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mItemView: BitmapTransitionView
        val mProgressBar: SmoothProgressBar
        val mViewDelete: View

        init {
            mItemView = itemView.findViewById(R.id.amsc_tray_item_view)

            mProgressBar = itemView.findViewById<SmoothProgressBar>(R.id.amsc_smooth_progress_bar)
            mProgressBar.setSmoothProgressDrawableColor(0xFF8C8C8C.toInt())

            mViewDelete = itemView.findViewById(R.id.amsc_textView_delete)
            // Invisible until drawDeleteButton sets its alpha from the swipe distance.
            mViewDelete.alpha = 0f

            // One detector per holder decides whether a touch is a tap, a long press or the start
            // of an upward swipe.
            val gestureDetector = GestureDetectorCompat(mActivity, object : GestureDetector.SimpleOnGestureListener() {

                // Set when the first scroll of a gesture is not an upward swipe, so later scroll
                // events of that same gesture cannot start one; onDown resets it.
                private var mScrollIgnored: Boolean = false

                override fun onDown(e: MotionEvent): Boolean {
                    mScrollIgnored = false
                    return false
                }

                // Opens the gallery at this image. The pending delete is closed first, and the
                // tray slot is converted back to a container index before launching.
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    if (trayActionPossible()) {
                        // invalidate pending delete to show the correct index
                        invalidatePendingDeleteImage()

                        var position = adapterPosition

                        // image can be null
                        val image = getImageForPosition(position)
                        if (image != null) {
                            // convert tray position into fragment position, e.g. pending delete image is in the middle
                            position = mImageContainer.getPosition(image, false)

                            val options = ActivityOptionsCompat.makeScaleUpAnimation(mItemView, 0, 0, mItemView.width, mItemView.height)
                            mActivity.launchGallery(position, options, null)
                        } else {
                            return false
                        }
                    }

                    return true
                }

                // Starts the drag while the finger is still down. Closing the pending delete first
                // keeps adapter positions equal to container positions for moveImage.
                override fun onLongPress(e: MotionEvent) {
                    if (trayActionPossible()) {
                        invalidatePendingDeleteImage()
                        mItemTouchHelper!!.startDrag(this@TrayItemViewHolder)
                    }
                }

                // distanceY is the previous y minus the current y, so a positive value means the
                // finger moved up. Example: dx 3, dy 10 starts a swipe; dx 10, dy 3 marks the
                // gesture ignored.
                override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                    if (!mScrollIgnored && trayActionPossible()) {
                        if (distanceY > 0 && Math.abs(distanceX) < Math.abs(distanceY)) {
                            // start swiping
                            mItemTouchHelper!!.startSwipe(this@TrayItemViewHolder)
                            return true
                        } else {
                            mScrollIgnored = true
                        }
                    }

                    return false
                }
            })

            // Every event is consumed here, so the detector sees the whole gesture.
            mItemView.setOnTouchListener { v, event ->
                gestureDetector.onTouchEvent(event)
                true
            }
        }
    }

    /**
     * Builds the tray rows from the fragment state; the item count includes the pending slot.
     */
    private inner class TrayAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        init {
            // Item ids come from image ids through getImageIdForPosition, so a row keeps its id
            // when its position shifts.
            setHasStableIds(true)
        }

        /**
         * Reading the count first brings mImageCount and mValidPositions back in sync after
         * onStop.
         */
        override fun getItemCount(): Int {
            initImageCountIfNecessary()
            return traySize
        }

        override fun getItemId(position: Int): Long {
            return getImageIdForPosition(position)
        }

        /**
         * Layout resource ids double as view types, so onCreateViewHolder can inflate the view
         * type directly.
         */
        override fun getItemViewType(position: Int): Int {
            return if (mPendingDeletedImage != null && mPendingDeletedImage!!.position == position) {
                R.layout.amsc_tray_pending_delete
            } else {
                R.layout.amsc_tray_item
            }
        }

        /**
         * A full bind is a payload bind with no payloads.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            onBindViewHolder(holder, position, mutableListOf())
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

            if (viewType == R.layout.amsc_tray_item) {
                return TrayItemViewHolder(view)
            } else if (viewType == R.layout.amsc_tray_pending_delete) {
                return PendingDeletedImageViewHolder(view)
            }

            // Only the two layout ids returned by getItemViewType are valid view types.
            throw IllegalStateException()
        }

        /**
         * The smart cast picks the typed overload for each holder kind.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
            if (holder is TrayItemViewHolder) {
                onBindViewHolder(holder, position, payloads as MutableList<Any>?)
            } else if (holder is PendingDeletedImageViewHolder) {
                onBindViewHolder(holder, position, payloads as MutableList<Any>?)
            }
        }

        /**
         * Sizes the row from the image's aspect ratio, shows or hides the progress bar, sets or
         * animates the bitmap, and requests loading of the tray bitmap.
         */
        fun onBindViewHolder(holder: TrayItemViewHolder, position: Int, payloads: MutableList<Any>?) {
            val image = getImageForPosition(position) ?: return

            val bitmap = mCache.getBitmap(MagicCacheKey.fromTray(image), true)
            val processingFinished = hasPayload(payloads, Payload.PROCESSING_FINISHED)

            val sizeInfo = getViewSizeInfo(image, bitmap)
            val itemLayoutParams = holder.mItemView.layoutParams as ViewGroup.MarginLayoutParams
            // True only when a processing-finished rebind makes a row that was already sized wider
            // than before.
            val viewSizeChanged = processingFinished && itemLayoutParams.width > 0 && itemLayoutParams.height > 0 && sizeInfo.width > itemLayoutParams.width

            itemLayoutParams.width = sizeInfo.width
            itemLayoutParams.height = sizeInfo.height
            holder.mItemView.layoutParams = itemLayoutParams

            val progressLayoutParams = holder.mProgressBar.layoutParams as ViewGroup.MarginLayoutParams
            progressLayoutParams.width = sizeInfo.width
            holder.mProgressBar.layoutParams = progressLayoutParams

            // A processing image shows the bar. A finished image fades it out. Otherwise the bar
            // is hidden at once, unless a fade-out is already running.
            if (image.imageMode === ImageMode.PROCESSING) {
                AnimatorCompat.visibility(holder.mProgressBar, View.VISIBLE)
            } else if (processingFinished) {
                AnimatorCompat.visibility(holder.mProgressBar, View.GONE)
            } else {
                // no animation if there is none running
                if (!AnimatorCompat.isVisibilityAnimationRunning(holder.mProgressBar, View.GONE)) {
                    holder.mProgressBar.visibility = View.GONE
                }
            }

            // Only images marked true in mValidPositions get a bitmap; any other holder is cleared
            // so it does not show a recycled image.
            if (mValidPositions!!.get(image.id)) {
                if (bitmap != null) {
                    if (processingFinished && holder.mItemView.firstBitmap != null) {
                        // image was processed, animate it
                        holder.mItemView.animateTo(bitmap, 250)
                    } else {
                        holder.mItemView.setFirstBitmap(bitmap)
                    }
                }
            } else {
                // not show correct image, reset to nothing
                holder.mItemView.setFirstBitmap(null)
            }

            // The cache decides the square size that tray bitmaps are loaded at.
            val traySize = MagicBitmapCache.instance().getTraySize(mApplicationContext!!)

            // When the size is unknown or a bitmap is already cached, the load runs on the io
            // scheduler and its result is ignored.
            if (sizeInfo.processing || bitmap != null) {
                // load the tray bitmap in the background
                val key = MagicCacheKey.from(image, image.imageMode, 0, MagicCacheKey.BitmapMode.TRAY)
                mCache.loadBitmap(key, true, image, traySize, traySize)
                        .subscribeOn(Schedulers.io())
                        .subscribe()
            } else {
                // Otherwise the row is rebound when the tray bitmap arrives. The
                // PROCESSING_FINISHED payload is passed along so the fade still happens on that
                // rebind.
                val key = MagicCacheKey.fromTray(image)
                mCache.loadBitmap(key, true, image, traySize, traySize)
                        .subscribe { bitmap ->
                            val payload = if (processingFinished) Payload.PROCESSING_FINISHED else null
                            notifyItemChanged(holder.adapterPosition, payload)
                        }
            }

            // Example: the widened row is at 5 and the last fully visible row is 4, so the strip
            // scrolls to keep row 5 on screen.
            if (viewSizeChanged && mLayoutManager!!.findLastCompletelyVisibleItemPosition() == position - 1) {
                // item got wider, scroll to keep it visible
                mRecyclerView!!.smoothScrollToPosition(position)
            }

            // Height always equals the RecyclerView height, so (0, 0) only occurs before the
            // RecyclerView has been measured; the posted rebind retries after layout.
            if (sizeInfo.width == 0 && sizeInfo.height == 0) {
                mHandler.post(object : Runnable {
                    override fun run() {
                        notifyItemChanged(holder.adapterPosition, Payload.CONTAINER_MEASURED)
                    }
                })
            }
        }

        /**
         * Gives the undo view the same size the image row would have, so the strip does not jump
         * when a row switches layouts.
         */
        fun onBindViewHolder(holder: PendingDeletedImageViewHolder, position: Int, payloads: MutableList<Any>?) {
            val image = getImageForPosition(position) ?: return

            val bitmap = mCache.getBitmap(MagicCacheKey.fromTray(image), true)

            val sizeInfo = getViewSizeInfo(image, bitmap)
            val layoutParams = holder.mViewUndo.layoutParams
            layoutParams.width = sizeInfo.width
            layoutParams.height = sizeInfo.height
            holder.mViewUndo.layoutParams = layoutParams

            if (sizeInfo.width == 0 && sizeInfo.height == 0) {
                mHandler.post(object : Runnable {
                    override fun run() {
                        notifyItemChanged(holder.adapterPosition, Payload.CONTAINER_MEASURED)
                    }
                })
            }
        }

        /**
         * Scales width so the row's height equals the RecyclerView height. Example: a 400x300
         * bitmap with height 150 gives 200x150. While the size is unknown, width is 0 and
         * processing is true.
         */
        private fun getViewSizeInfo(image: MagicImage, initialBitmap: Bitmap?): ViewSizeInfo {
            val rvWidth = mRecyclerView!!.width
            val rvHeight = mRecyclerView!!.height

            var width: Int
            var height: Int
            var processing = false

            if (initialBitmap != null) {
                width = initialBitmap.width
                height = initialBitmap.height
            } else {
                val size = mCache.getSize(image)
                if (size == null) {
                    // image not processed yet, the width is calculated later
                    width = 0
                    height = 0
                    processing = true
                } else {
                    width = size.getWidth()
                    height = size.getHeight()
                }
            }

            if (!processing) {
                val widthRatio = rvHeight.toFloat() / height
                width = (width.toFloat() * widthRatio).toInt()
            }

            return ViewSizeInfo(width, rvHeight, processing)
        }

        /**
         * A null payload list counts as having no payloads.
         */
        private fun hasPayload(payloads: List<Any>?, payload: Payload): Boolean {
            return payloads != null && payloads.contains(payload)
        }

    }

    /**
     * Turns drags into container moves and completed upward swipes into deletes, and draws the
     * delete label during a swipe.
     */
    private inner class TrayItemTouchCallback(dragDirs: Int, swipeDirs: Int) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

        // we can store the last swiped item in a simple reference, since there is only one item swiped at the time
        private var mLastSwipeViewHolder: TrayItemViewHolder? = null

        override fun isItemViewSwipeEnabled(): Boolean {
            // use own implementation, since we don't want to swipe without a scroll from a long press
            return false
        }

        override fun isLongPressDragEnabled(): Boolean {
            // use own implementation, since we can start dragging before the long press was released
            return false
        }

        /**
         * On a successful swipe, the swiped item and its label are hidden and no settle animation
         * runs, so the row simply turns into the undo slot.
         */
        override fun getAnimationDuration(recyclerView: RecyclerView, animationType: Int, animateDx: Float, animateDy: Float): Long {
            if (animationType == ItemTouchHelper.ANIMATION_TYPE_SWIPE_SUCCESS) {
                // hide views when the swipe succeeded
                if (mLastSwipeViewHolder != null) {
                    mLastSwipeViewHolder!!.mItemView.alpha = 0f
                    mLastSwipeViewHolder!!.mViewDelete.alpha = 0f
                }
                return 0
            }

            return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy)
        }

        /**
         * A fraction of the item height, so the finger has to move 1.2 item heights upward before
         * the swipe counts.
         */
        override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
            // let the user swipe behind the tray
            return 1.20f
        }

        /**
         * Only swipes are drawn here; the cast holds because startSwipe is called only from
         * TrayItemViewHolder.
         */
        override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                // ItemTouchHelper already detected the swipe, manually animating the delete view
                val holder = viewHolder as TrayItemViewHolder
                mLastSwipeViewHolder = holder
                drawDeleteButton(viewHolder, holder.mItemView, holder.mViewDelete, dX, dY)
            }

            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }

        /**
         * Holders are reused, so the alpha changes made during a swipe are undone here.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            val holder = viewHolder as TrayItemViewHolder
            holder.mItemView.alpha = 1f
            holder.mViewDelete.alpha = 0f

            mLastSwipeViewHolder = null

            Logger.log("clearView position %d", viewHolder.getAdapterPosition())

            super.clearView(recyclerView, viewHolder)
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (viewHolder != null) {
                Logger.log("onSelectedChanged position %d state %d", viewHolder.adapterPosition, actionState)
            } else {
                Logger.log("onSelectedChanged position null state %d", actionState)
            }

            super.onSelectedChanged(viewHolder, actionState)
        }

        /**
         * Every target is accepted; the move itself happens in onMoved.
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            return true
        }

        override fun onMoved(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, fromPos: Int, target: RecyclerView.ViewHolder, toPos: Int, x: Int, y: Int) {
            moveImage(fromPos, toPos)
        }

        /**
         * Deletes the swiped image; its row turns into the undo slot.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            Logger.log("onSwiped position %d, direction %d", viewHolder.adapterPosition, direction)
            deleteImage(viewHolder.adapterPosition)
        }

        /**
         * The label is moved above the item only while its translation is still 0, for example to
         * -52 for a 40-pixel label. Its alpha follows the swipe distance: item height 100 gives a
         * threshold of 120, so dY -60 gives 0.5, and dY -150 is capped at 1.
         */
        private fun drawDeleteButton(viewHolder: RecyclerView.ViewHolder, itemView: View, deleteView: View, dX: Float, dY: Float) {
            if (deleteView.getTranslationY() == 0f) {
                // move the delete view above the item
                deleteView.setTranslationY(deleteView.height * -1.3f)
            }

            val trayThreshold = itemView.height * getSwipeThreshold(viewHolder)
            val alpha = Math.min(1f, Math.abs(dY) / trayThreshold)

            deleteView.alpha = if (itemView.alpha == 0f) 0f else alpha
        }

    }

    /**
     * Width comes from the aspect ratio, and height is always the RecyclerView height.
     */
    private class ViewSizeInfo(val width: Int, val height: Int, val processing: Boolean)

    companion object {

        private const val IMAGE_COUNT = "IMAGE_COUNT"
        private const val VALID_POSITIONS = "VALID_POSITIONS"
        private const val PENDING_DELETED_IMAGE = "PENDING_DELETED_IMAGE"
        /**
         * Length of the undo window in milliseconds, as passed to postDelayed.
         */
        private const val REMOVE_UNDO_OPTION_DELAY: Long = 4000
    }

}
