/*
 * Shows the collected images as a horizontal, snapping carousel where the user can save, ignore,
 * rotate, undo deletions or open an image full screen. onStart subscribes to the image store's
 * events, computes a DiffUtil diff off the main thread, and then, on the main thread, replaces the
 * local `images` list and either dispatches the diff or reloads or rotates the centred item.
 * GalleryAdapter sizes each item with computeLayout, using pooled ItemLayout objects that callers
 * recycle. When the cached bitmap is missing or badly sized, it loads a better one and re-notifies
 * itself with an ItemPayload. ScrollHelper moves the activity's title to sit above the centred
 * image. Save and ignore play an overlay animation while interactions stay blocked, until the
 * store decision completes or a 500 ms reset fires.
 */
package com.evernote.android.collect.gallery

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.ImageView

import androidx.annotation.Keep
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pools
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.evernote.android.bitmap.BitmapSize
import com.evernote.android.bitmap.ui.GpuSizeView
import com.evernote.android.camera.util.RotationUtil
import com.evernote.android.collect.CollectManager
import com.evernote.android.collect.image.CollectImageController
import com.evernote.android.collect.image.CollectImageEvent
import com.evernote.android.collect.image.CollectImageStore
import com.evernote.android.collect.tracking.CollectEvent
import com.evernote.android.media.processor.MediaProcessorDecision
import com.evernote.android.multishotcamera.magic.data.PendingDeletedImage
import com.evernote.android.multishotcamera.magic.ui.BitmapTransitionView
import com.evernote.android.multishotcamera.magic.ui.SnappingRecyclerView
import com.evernote.android.multishotcamera.util.MathUtil
import com.evernote.android.multishotcamera.util.ViewUtil
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.client.AccountUtils
import com.obnevio.verse.R
import ui.theme.util.ThemeUtils
import io.reactivex.Observable
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Only a CollectGalleryActivity can host this fragment: onAttach casts the context to that type.
 * Most members dereference recyclerView and adapter with !!, so they may only run between
 * onViewCreated and onDestroyView.
 */
class CollectGalleryFragment : Fragment() {

    /**
     * Set once in onAttach to the application context. Binding and computeLayout read it for the
     * display size and the orientation.
     */
    var appContext: Context? = null
        private set
    /**
     * Assigned in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var plurals: PluralFormatter
        private set
    /**
     * Assigned in onAttach from the cast context. It supplies image sizes, the title animation,
     * the bottom bar and the initial position.
     */
    lateinit var galleryActivity: CollectGalleryActivity
        private set

    /**
     * Set in onViewCreated and cleared in onDestroyView. Runnables check it for null because they
     * can fire after the view is gone.
     */
    private var recyclerView: SnappingRecyclerView? = null
    private var adapter: GalleryAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Last known carousel position. It is the fallback when the recycler reports none, and it is
     * persisted in onSaveInstanceState.
     */
    private var currentPosition: Int = 0
    /**
     * Restored from saved state, or set to an empty list in onCreate, so it is non-null after
     * onCreate. undoDelete turns these entries back to ACTIVE.
     */
    private var pendingDeletedImages: ArrayList<PendingDeletedImage>? = null
    /**
     * Overlay tint for ignore; loaded in onCreate and applied when overlayProgress turns negative.
     */
    private var ignoreBackgroundColor: Int = 0
    /**
     * Overlay tint for save; applied when overlayProgress turns positive.
     */
    private var saveBackgroundColor: Int = 0
    /**
     * While true, item clicks do not open the full-screen view. setInteractionsBlocked sets it
     * during the save/ignore animation.
     */
    private var interactionsBlocked = false

    /**
     * Main-thread handler for every delayed runnable here: recentering, the title update and the
     * interaction reset.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val imageCollection = CollectManager.getInstance()
    private val bitmapCache = imageCollection.bitmapCache
    private val scrollHelper = ScrollHelper()
    private val imageStore = imageCollection.imageStore

    /**
     * Created in onStart and disposed in onStop. Bitmap loads started by binding, loadImageAt and
     * rotateImageAt are added to it, so stopping the fragment cancels them.
     */
    private var disposables: io.reactivex.disposables.CompositeDisposable? = null

    /**
     * Local copy of the store's images. It is replaced with a new list when store events arrive, so
     * the adapter always reads this list and never the store.
     */
    @Volatile
    private var images: MutableList<CollectImageController> = ArrayList(imageStore.images)
    /**
     * Stays -1 until the first position change or view-state restore; after that it decides
     * whether navigation is tracked as "next" or "previous".
     */
    private var lastPosition = -1

    /**
     * The item animator's change duration plus 100 ms. Recentering waits this long so it starts
     * after a change animation has finished.
     */
    private val changeDuration: Long
        get() = recyclerView!!.itemAnimator!!.changeDuration + 100

    /**
     * Returns 0 while the list has not been created yet.
     */
    val pendingDeletedImagesCount: Int
        get() = if (pendingDeletedImages == null) 0 else pendingDeletedImages!!.size

    /**
     * Prefers the recycler's centred position and falls back to currentPosition when the view is
     * gone or the recycler reports a negative value. It stores the result back into
     * currentPosition and then clamps it. Example: recycler reports -1, currentPosition is 3 and
     * there are 3 images, so the result is boundedPosition(3) = 2.
     */
    val position: Int
        get() {
            val recyclerView = recyclerView
            var current = if (recyclerView == null) currentPosition else recyclerView.currentPosition
            if (current < 0) {
                current = currentPosition
            }
            currentPosition = current
            return boundedPosition(current)
        }

    /**
     * Passed as notifyItemChanged payloads. hasPayload compares them by identity, and several can
     * arrive merged in one bind.
     */
    enum class ItemPayload {
        RESOLUTION_CHANGED, BITMAP_LOADED, MODE_CHANGED, RECYCLER_VIEW_SIZE_CHANGE, SAVED, IGNORED, IMAGE_ROTATED
    }

    /**
     * Works out the vertical offset for the activity's title: half the free height above the
     * tallest visible image, so the title sits just above it.
     */
    private inner class ScrollHelper {
        /**
         * Last target sent. Only a different value triggers a title animation.
         */
        private var scrollTarget: Int = 0
        /**
         * The delayed variant of the title move. It reads the target when it runs, so the latest
         * value wins.
         */
        private val scrollRunnable = Runnable {
            val scrollTarget = this@ScrollHelper.scrollTarget
            if (recyclerView != null) {
                galleryActivity.animateTitleToPosition(scrollTarget, true)
            }
        }

        /**
         * Example: recycler is 1000x1600 and the current layout is 600x800, so xThreshold =
         * (1000-600)/4 = 100. At xOffset -150 the next image's height also counts. With both 800
         * tall, the target is (1600-800)/2 = 400. Returns at once when the list is empty, because
         * getImageAt would throw.
         */
        internal fun updateScroll(index: Int, xOffset: Int, animate: Boolean, delayed: Boolean) {
            if (hasNoImages()) {
                return
            }

            val image = getImageAt(index)
            val layout = layoutOf(adapter, image, bitmapCache.getBitmap(image))
            var height = layout.height
            val xThreshold = (recyclerView!!.width - layout.width) / 4
            // Recycled right after its values are read; the pooled instance must not be touched
            // afterwards.
            layout.recycle()

            // while scrolling far enough, take the neighbour into account
            if (abs(xOffset) > xThreshold) {
                // A negative offset means the carousel is moving toward the next item. getImageAt
                // clamps the index, so at either end the neighbour is the same image.
                val nextOffset = if (xOffset < 0) index + 1 else index - 1
                val nextImage = getImageAt(nextOffset)
                val nextLayout = layoutOf(adapter, nextImage, bitmapCache.getBitmap(nextImage))
                height = max(height, nextLayout.height)
                nextLayout.recycle()
            }

            val scrollTarget = (recyclerView!!.height - height) / 2
            if (this.scrollTarget != scrollTarget) {
                this.scrollTarget = scrollTarget
                // Cancelling first ensures that only the newest delayed target runs. The delayed
                // path waits 250 ms; the direct path animates immediately when the recycler still
                // exists.
                handler.removeCallbacks(scrollRunnable)
                if (delayed) {
                    handler.postDelayed(scrollRunnable, 250)
                } else if (recyclerView != null) {
                    galleryActivity.animateTitleToPosition(scrollTarget, animate)
                }
            }
        }
    }

    /**
     * Holds one carousel item: the bitmap view inside a container sized by computeLayout, plus a
     * tinted overlay and icon that show save or ignore progress.
     */
    inner class GalleryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ViewGroup
        val bitmapTransition: BitmapTransitionView
        val overlay: View
        val overlayIcon: ImageView
        /**
         * ObjectAnimator drives this property by the name "overlayProgress", so the accessors are
         * kept from being removed. Positive values mean save and negative mean ignore. The icon
         * and tint switch only when the sign crosses zero. Alpha is |progress| clamped to 0..1, so
         * 0.5 and -0.5 are both half opaque.
         */
        @get:Keep
        @set:Keep
        var overlayProgress: Float = 0.toFloat()
            set(overlayProgress) {
                if (overlayProgress == field) {
                    return
                }

                if (overlayProgress > 0 && field <= 0) {
                    overlayIcon.setImageResource(R.drawable.collect_vd_ic_checkmark)
                    overlay.setBackgroundColor(saveBackgroundColor)
                } else if (overlayProgress < 0 && field >= 0) {
                    overlayIcon.setImageResource(R.drawable.collect_vd_ic_cancel)
                    overlay.setBackgroundColor(ignoreBackgroundColor)
                }

                overlay.alpha = max(0f, min(1f, abs(overlayProgress)))
                field = overlayProgress
            }

        init {
            container = itemView.findViewById<View>(R.id.collect_gallery_item_container) as ViewGroup
            bitmapTransition = itemView.findViewById<View>(R.id.collect_gallery_item_bitmapTransitionView) as BitmapTransitionView
            overlay = itemView.findViewById(R.id.collect_gallery_item_overlay)
            overlayIcon = itemView.findViewById<View>(R.id.collect_gallery_item_overlay_icon) as ImageView

            overlayProgress = 0f

            // adapterPosition is read at click time, so it follows moves. The container is the
            // origin of the scale-up transition.
            bitmapTransition.setOnClickListener {
                if (!interactionsBlocked) {
                    this@CollectGalleryFragment.openFullScreen(adapterPosition, container)
                }
            }
        }
    }

    /** Goes on with the save or ignore once the item's overlay animation has ended. */
    private inner class QaClickListener(private val adapter: GalleryAdapter, private val save: Boolean,
                                        private val holder: RecyclerView.ViewHolder) : android.animation.AnimatorListenerAdapter() {
        /**
         * Save acts on this holder's adapter position at the moment the animation ends; ignore
         * acts on the fragment's current position.
         */
        override fun onAnimationEnd(animation: android.animation.Animator) {
            if (save) saveImageAt(holder.adapterPosition) else ignoreImage()
        }
    }

    /**
     * Reads the fragment's `images` list, never the store. Stable ids come from image ids, so
     * DiffUtil updates keep holders bound to the same image.
     */
    internal inner class GalleryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        init {
            setHasStableIds(true)
        }

        override fun getItemCount(): Int {
            return images.size
        }

        /**
         * If the index is past the end of `images`, the exception is logged at level 6 and -1 is
         * returned instead of crashing.
         */
        override fun getItemId(index: Int): Long {
            return try {
                images[index].id.toLong()
            } catch (e: Exception) {
                Logger2.log(6, null, e, null)
                -1
            }

        }

        /**
         * The view type is the layout resource id itself, so it can be inflated directly. Any
         * other type throws.
         */
        override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(group.context).inflate(viewType, group, false)
            return when (viewType) {
                R.layout.collect_gallery_item -> GalleryItemViewHolder(view)
                else -> throw IllegalArgumentException()
            }
        }

        override fun getItemViewType(position: Int): Int {
            return R.layout.collect_gallery_item
        }

        /**
         * RecyclerView calls the payload overload below. Because that overload is overridden and
         * does all the binding, this one is left empty.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, index: Int) {

        }

        /**
         * A SAVED or IGNORED payload only runs the overlay animation. Every other bind updates the
         * bitmap, may start a better-sized load, resizes the container and overlay, and for the
         * centred item moves the title.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int, payloads: List<Any>) {
            if (holder is GalleryItemViewHolder) {
                val image = getImageAt(index)
                val animateSave = hasPayload(payloads, ItemPayload.SAVED)
                val animateIgnore = hasPayload(payloads, ItemPayload.IGNORED)

                // Animates the overlay to +1 (save) or -1 (ignore) over 250 ms. QaClickListener
                // applies the decision only when the animation ends, and the bitmap is left as it
                // is.
                if (animateSave || animateIgnore) {
                    val animator = ObjectAnimator.ofFloat(holder, "overlayProgress", if (animateSave)
                        1f
                    else
                        -1f)
                    animator.duration = 250
                    animator.interpolator = interpolator
                    animator.addListener(QaClickListener(this, animateSave, holder))
                    animator.start()
                } else {
                    val bitmap = bitmapCache.getBitmap(image)

                    holder.bitmapTransition.alpha = 1f
                    holder.bitmapTransition.setOutlineEnabled(true)

                    val rotation = image.rotation

                    // First bind: set the bitmap directly. IMAGE_ROTATED alone: animate the
                    // rotation with a forced size animation. RESOLUTION_CHANGED or MODE_CHANGED:
                    // cross-fade with animateTo over the change duration, where MODE_CHANGED also
                    // forces the size animation. Otherwise: swap the bitmap without animation.
                    if (holder.bitmapTransition.firstBitmap == null) {
                        holder.bitmapTransition.setFirstBitmap(bitmap)
                        holder.bitmapTransition.rotate(rotation, false)
                    } else if (!hasPayload(payloads, ItemPayload.RESOLUTION_CHANGED) && !hasPayload(payloads, ItemPayload.MODE_CHANGED)) {
                        if (hasPayload(payloads, ItemPayload.IMAGE_ROTATED)) {
                            holder.bitmapTransition.setForceAnimationOnSizeChanged(true)
                            holder.bitmapTransition.rotate(rotation, true)
                        } else {
                            holder.bitmapTransition.setFirstBitmap(bitmap)
                            holder.bitmapTransition.rotate(rotation, false)
                        }
                    } else {
                        if (hasPayload(payloads, ItemPayload.MODE_CHANGED)) {
                            holder.bitmapTransition.setForceAnimationOnSizeChanged(true)
                        }
                        holder.bitmapTransition.animateTo(bitmap, recyclerView!!.itemAnimator!!.changeDuration, false)
                        holder.bitmapTransition.rotate(rotation, false)
                    }
                    // Clears any save or ignore tint left on a recycled holder.
                    holder.overlayProgress = 0f

                    // With no bitmap and no cached size, the guess is half the display. For
                    // example, a 1080x1920 display gives a 540x960 target.
                    val targetSize: BitmapSize
                    if (bitmap == null && bitmapCache.getBitmapSize(image) == null) {
                        val displaySize = RotationUtil.getDisplaySize(appContext!!, false)
                        targetSize = BitmapSize(displaySize.width / 2, displaySize.height / 2)
                    } else {
                        targetSize = galleryActivity.getImageSize(image)
                    }

                    // A bitmap more than twice the target in both dimensions is dropped and
                    // reloaded; for example, with target 800x600, a 2000x1400 bitmap is reloaded.
                    // A bitmap smaller than the target in either dimension is reloaded larger only
                    // if the source is larger in both dimensions. When the GPU limit is known, the
                    // doubled size must also stay below it.
                    var sizeChanged = false
                    var needsNewBitmap = false
                    if (bitmap != null) {
                        if (bitmap.width >= targetSize.width && bitmap.height >= targetSize.height) {
                            if (bitmap.width > targetSize.width * 2 && bitmap.height > targetSize.height * 2) {
                                needsNewBitmap = true
                            }
                        } else {
                            val resolution = bitmapCache.getSourceSize(image)
                            sizeChanged = resolution.width > bitmap.width && resolution.height > bitmap.height
                            if (sizeChanged && GpuSizeView.isGpuSizeKnown()) {
                                val maxSize = GpuSizeView.getMaxSize()
                                sizeChanged = bitmap.width * 2 < maxSize.width && bitmap.height * 2 < maxSize.height
                            }
                        }
                    }

                    if (needsNewBitmap) {
                        bitmapCache.invalidate(image)
                    }

                    // No reload when the bitmap is adequate. BITMAP_LOADED when nothing was shown
                    // yet. RESOLUTION_CHANGED when an existing bitmap is replaced.
                    val payload: ItemPayload?
                    if (!sizeChanged && !needsNewBitmap) {
                        payload = if (bitmap == null) ItemPayload.BITMAP_LOADED else null
                    } else {
                        payload = ItemPayload.RESOLUTION_CHANGED
                    }

                    // The load finishes asynchronously. The position check stops a holder that has
                    // since been recycled for another index from receiving this payload.
                    if (payload != null) {
                        disposables!!.add(bitmapCache.loadScaledBitmap(image, targetSize.width, targetSize.height)
                                .subscribe({
                                    if (holder.adapterPosition == index) {
                                        notifyItemChanged(index, payload)
                                    }
                                }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION))
                    }

                    // The pooled layout is recycled at the end of this branch.
                    val layout = computeLayout(image, bitmap, targetSize)

                    val width = recyclerView!!.width
                    val height = recyclerView!!.height

                    val containerLayout = holder.container.layoutParams as ViewGroup.MarginLayoutParams
                    // The first and last items get a margin that centres them in the recycler; for
                    // example, a width of 1000 and a layout of 600 give 200. Inner items use the
                    // computed gap.
                    if (index == 0) {
                        containerLayout.leftMargin = (width - layout.width) / 2
                    } else {
                        containerLayout.leftMargin = layout.margin
                    }
                    if (index == itemCount - 1) {
                        containerLayout.rightMargin = (width - layout.width) / 2
                    } else {
                        containerLayout.rightMargin = layout.margin
                    }
                    containerLayout.width = layout.width
                    containerLayout.height = ViewGroup.LayoutParams.MATCH_PARENT
                    holder.container.layoutParams = containerLayout

                    // Fits the overlay to the drawn bitmap. For example, with a 600x800 layout and
                    // bitmapScale 0.9, the insets are 30 and 40 and the overlay is 540x720. The
                    // top then also gets the vertical centring offset (height - layout.height)/2.
                    val overlayLayout = holder.overlay.layoutParams as ViewGroup.MarginLayoutParams
                    overlayLayout.leftMargin = (layout.width.toFloat() * (1 - holder.bitmapTransition.bitmapScale) / 2).toInt()
                    overlayLayout.topMargin = (layout.height.toFloat() * (1 - holder.bitmapTransition.bitmapScale) / 2).toInt()
                    overlayLayout.width = layout.width - overlayLayout.leftMargin * 2
                    overlayLayout.height = layout.height - overlayLayout.topMargin * 2
                    overlayLayout.topMargin = (height - layout.height) / 2 + overlayLayout.topMargin
                    holder.overlay.layoutParams = overlayLayout

                    // Only the centred item moves the title. A loaded or rotated bitmap uses the
                    // 250 ms delayed animation; a mode change moves it immediately.
                    val position = position
                    if (position == index) {
                        if (hasPayload(payloads, ItemPayload.BITMAP_LOADED) || hasPayload(payloads, ItemPayload.IMAGE_ROTATED)) {
                            scrollHelper.updateScroll(position, 0, true, true)
                        } else if (hasPayload(payloads, ItemPayload.MODE_CHANGED)) {
                            scrollHelperUpdate(scrollHelper, position, 0, true)
                        }
                    }

                    layout.recycle()
                }
            }
        }

        /**
         * Matches by identity, because payloads are ItemPayload constants and merged binds deliver
         * several in one list.
         */
        private fun hasPayload(list: List<Any>?, payload: ItemPayload): Boolean {
            if (list == null || list.isEmpty()) {
                return false
            }

            for (`object` in list) {
                if (`object` === payload) {
                    return true
                }
            }
            return false
        }

        /**
         * The size comes from the bitmap first, then the given size, then the cache's known size.
         * If none exists, the item fills the whole recycler with no margin. The returned
         * ItemLayout is pooled, and the caller must recycle it.
         */
        internal fun computeLayout(image: CollectImageController, bitmap: Bitmap?, size: BitmapSize?): ItemLayout {
            var size = size
            val availableWidth = recyclerView!!.width
            val availableHeight = recyclerView!!.height

            var imageWidth: Int = 0
            var imageHeight: Int = 0
            var sizeUnknown = false
            when {
                bitmap != null -> {
                    imageWidth = bitmap.width
                    imageHeight = bitmap.height
                }
                size != null -> {
                    imageWidth = size.width
                    imageHeight = size.height
                }
                else -> {
                    size = bitmapCache.getBitmapSize(image)
                    when (size) {
                        null -> {
                            sizeUnknown = true
                        }
                        else -> {
                            imageWidth = size!!.width
                            imageHeight = size!!.height
                        }
                    }
                }
            }
            if (sizeUnknown) {
                return ItemLayout.obtain(availableWidth, availableHeight, 0)
            }

            // Only a normalized rotation of exactly 90 or 270 swaps the dimensions; other angles
            // keep the bitmap's orientation.
            val imageRotation = MathUtil.normalizeAngleDegree(image.rotation)
            val rotated = imageRotation == 90 || imageRotation == 270
            if (rotated) {
                // a rotated image is shown with swapped dimensions
                val tmp = imageWidth
                imageWidth = imageHeight
                imageHeight = tmp
            }

            // Example: a 1000x1600 recycler has a ratio of 0.625. A 3000x2000 image has a ratio of
            // 1.5, which is wider, so the width fits: 1000x666.
            val imageRatio = imageWidth.toFloat() / imageHeight.toFloat()
            val viewRatio = availableWidth.toFloat() / availableHeight.toFloat()
            val width: Int
            val height: Int
            if (imageRatio > viewRatio) {
                // wider than the view -> fit the width
                width = availableWidth
                height = (availableWidth / imageWidth.toFloat() * imageHeight.toFloat()).toInt()
            } else {
                // fit the height
                width = (availableHeight / imageHeight.toFloat() * imageWidth.toFloat()).toInt()
                height = availableHeight
            }

            // scale down slightly if aspect ratio and view ratio doesn't match
            val scale = 1 - Math.min(.2f, max(0f, imageRatio - viewRatio))

            // Continuing the example: scale = 1 - min(0.2, 1.5-0.625) = 0.8, giving 800x532. An
            // image narrower than the view, for which the ratio difference is negative, keeps
            // scale 1.
            val scaledWidth = (width * scale).toInt()
            // The margin is half of what remains of 70% (landscape) or 20% (portrait) of the
            // recycler width after the item, never below 0. Example: landscape, 1600 wide, item
            // 500, gives (1120-500)/2 = 310.
            return ItemLayout.obtain(
                    scaledWidth,
                    (height * scale).toInt(),
                    (max(0, (recyclerView!!.width * if (RotationUtil.isLandscape(appContext!!)) .7f else .2f).toInt() - scaledWidth) / 2)
            )
        }
    }

    /**
     * A mutable, pooled holder for width, height and margin, which avoids allocating one per bind
     * or scroll event. obtain overwrites every field. After recycle the instance may be handed out
     * again, so it must not be kept.
     */
    internal class ItemLayout private constructor() {
        var width: Int = 0
        var height: Int = 0
        var margin: Int = 0

        /**
         * Releasing an instance that is already in the pool makes Pools throw. That exception is
         * logged at level 5 instead of being propagated.
         */
        fun recycle() {
            try {
                pool.release(this)
            } catch (e: Exception) {
                Logger2.log(5, null, e, null)
            }

        }

        companion object {
            /**
             * Keeps at most 30 instances; extra releases are dropped.
             */
            private val pool = Pools.SynchronizedPool<ItemLayout>(30)

            internal fun obtain(width: Int, height: Int, margin: Int): ItemLayout {
                var layout = pool.acquire()
                if (layout == null) {
                    layout = ItemLayout()
                }

                layout.width = width
                layout.height = height
                layout.margin = margin
                return layout
            }
        }
    }

    /**
     * Items count as the same when they are equal. Their contents also require the same mode
     * object, so a mode change produces a change notification for that item.
     */
    class ImageDiffCallback(private val oldList: List<CollectImageController>, private val newList: List<CollectImageController>) : DiffUtil.Callback() {

        override fun areItemsTheSame(oldIndex: Int, newIndex: Int): Boolean {
            return oldList[oldIndex] == newList[newIndex]
        }

        override fun areContentsTheSame(oldItemIndex: Int, newItemIndex: Int): Boolean {
            val old = oldList[oldItemIndex]
            val new = newList[newItemIndex]
            return old == new && old.mode === new.mode
        }

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }
    }

    /**
     * The index is clamped, but an empty list still throws, so callers check hasNoImages first.
     */
    fun getImageAt(position: Int): CollectImageController {
        return images[boundedPosition(position)]
    }

    fun getImages(): List<CollectImageController>? {
        return images
    }

    /**
     * Only starts the IGNORED overlay animation and blocks input. The decision is applied when the
     * animation ends, and unblocking waits for the store or the 500 ms reset.
     */
    fun ignoreCurrent() {
        adapter!!.notifyItemChanged(position, ItemPayload.IGNORED)
        setInteractionsBlocked(true, 0, true)
    }

    /**
     * Relies on onCreate having created the list.
     */
    fun clearPendingDeletedImages() {
        pendingDeletedImages!!.clear()
    }

    /**
     * Uses the adapter's count when an adapter exists, otherwise the list size. With 5 items, 7
     * becomes 4 and -3 becomes 0; with an empty list the result is 0.
     */
    private fun boundedPosition(position: Int): Int {
        val adapter = adapter
        val maxpos = (if (adapter == null) images.size else adapter.itemCount) - 1
        return max(0, min(position, maxpos))
    }

    fun hasNoImages(): Boolean {
        return images.isEmpty()
    }

    /**
     * Cancels any pending recenter, so a burst of calls only recenters once, after the last delay.
     */
    private fun recenterRecyclerView(delay: Long) {
        handler.removeCallbacks(recenterRunnable)
        handler.postDelayed(recenterRunnable, delay)
    }

    /**
     * Notifies the activity about each image, then marks all of them SAVED in one store call. The
     * tracked count is taken before the call.
     */
    fun saveAll() {
        val total = images.size
        for (image in images) {
            galleryActivity.onImageSelected(image)
        }
        imageStore.setDecisions(images, MediaProcessorDecision.SAVED).ignoreElement().subscribe { CollectManager.getInstance().trackEvent(CollectEvent("collect", "carousel", "save_all", total.toLong())) }
    }

    /**
     * One pending entry uses setDecision; several use a single setDecisions call. Ids no longer
     * found in the store are skipped. The pending list is cleared and the empty state hidden
     * whether or not any image was found.
     */
    fun undoDelete() {
        if (pendingDeletedImages == null || pendingDeletedImages!!.isEmpty()) {
            Logger2.debug("undo delete - pending images empty")
            return
        }
        Logger2.debug("undo delete - count %d", pendingDeletedImages!!.size)

        if (pendingDeletedImages!!.size == 1) {
            val pendingDeletedImage = pendingDeletedImages!![0]
            if (pendingDeletedImage != null) {
                val imageToUndo = imageStore.findImage(pendingDeletedImage.imageId.toInt())
                if (imageToUndo != null) {
                    imageStore.setDecision(imageToUndo, MediaProcessorDecision.ACTIVE).subscribe()
                }
            }
        } else {
            // Iterates over a copy, separate from the field that is cleared afterwards.
            val undoList = ArrayList<PendingDeletedImage>(pendingDeletedImages!!)
            val images = ArrayList<CollectImageController>(undoList.size)
            for (pendingDeletedImage in undoList) {
                val imageToUndo = imageStore.findImage(pendingDeletedImage.imageId.toInt())
                if (imageToUndo != null) {
                    images.add(imageToUndo)
                }
            }
            imageStore.setDecisions(images, MediaProcessorDecision.ACTIVE).subscribe()
        }

        pendingDeletedImages!!.clear()
        Logger2.debug("undo delete - finished")
        galleryActivity.setEmptyStateShown(false, true, false)
    }

    /**
     * Same flow as ignoreCurrent, but with the SAVED payload; saveImageAt applies the decision
     * after the animation.
     */
    fun saveCurrent() {
        adapter!!.notifyItemChanged(position, ItemPayload.SAVED)
        setInteractionsBlocked(true, 0, true)
    }

    /**
     * The completion is moved to the main thread before unblocking, because unblocking enables the
     * bottom bar views.
     */
    internal fun saveImageAt(index: Int) {
        if (!images.isEmpty()) {
            val image = images[boundedPosition(index)]
            galleryActivity.onImageSelected(image)
            imageStore.setDecision(image, MediaProcessorDecision.SAVED).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ setInteractionsBlocked(false, 0, false) }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION)
        }
    }

    /**
     * Acts on the current position, not on the animated holder's index.
     */
    internal fun ignoreImage() {
        if (!images.isEmpty()) {
            val image = getImageAt(position)
            imageStore.setDecision(image, MediaProcessorDecision.IGNORED)
                    .subscribe({ setInteractionsBlocked(false, 0, false) }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION)
        }
    }

    /**
     * indexOffset is the new list size minus the old one. The first and last items carry the
     * centring margins set in onBindViewHolder, so the ends are rebound: items 0 and 1 when one
     * item was removed or the size is unchanged, the first two and last two when one was added,
     * and everything for larger jumps. The title then moves immediately.
     */
    fun refreshAfterChange(indexOffset: Int) {
        if (recyclerView == null || hasNoImages()) {
            return
        }

        if (images.size == 1) {
            adapter!!.notifyItemChanged(0)
        } else if (indexOffset == -1 || indexOffset == 0) {
            adapter!!.notifyItemChanged(0)
            adapter!!.notifyItemChanged(1)
        } else if (indexOffset != 1) {
            adapter!!.notifyItemRangeChanged(0, images.size)
        } else {
            adapter!!.notifyItemChanged(0)
            adapter!!.notifyItemChanged(1)
            adapter!!.notifyItemChanged(images.size - 1)
            adapter!!.notifyItemChanged(images.size - 2)
        }

        scrollHelperUpdate(scrollHelper, position, 0, true)

        // Waits for the remove and change animations to finish before recentering and reporting
        // the position.
        val delay = recyclerView!!.itemAnimator!!.removeDuration + changeDuration
        recenterRecyclerView(delay)
        handler.postDelayed({
            galleryActivity.updateImagePosition(position)
        }, delay)
    }

    fun scrollToImage(index: Int, animate: Boolean) {
        scrollToPositionInternal(index, animate, false)
    }

    /**
     * Without a cached bitmap, loads one and calls itself again. Once the bitmap exists, it
     * notifies IMAGE_ROTATED, recenters and tracks the event. Screenshots are tracked as
     * "screenshot"; other images by mode ordinal 0 or 1, and any other ordinal or a null mode
     * throws IllegalStateException.
     */
    private fun rotateImageAt(pos: Int) {
        val adapter = adapter ?: return
        val image = images[boundedPosition(pos)]
        if (bitmapCache.getBitmap(image) == null) {
            disposables!!.add(bitmapCache.loadBitmap(image)
                    .subscribe({ rotateImageAt(pos) }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION))
        } else {
            adapter.notifyItemChanged(pos, ItemPayload.IMAGE_ROTATED)
            recenterRecyclerView(changeDuration)
            galleryActivity.updateImagePosition(pos)
            val collectManager = CollectManager.getInstance()
            val modeName: String
            if (image.isScreenshot) {
                modeName = "screenshot"
            } else {
                modeName = when (image.mode?.ordinal) {
                    0 -> "original"
                    1 -> "cleaned"
                    else -> throw IllegalStateException("not implemented")
                }
            }
            collectManager.trackEvent(CollectEvent("collect", "rotate_item", modeName, image.rotation.toLong()))
        }
    }

    /**
     * Like rotateImageAt, retries after loading a bitmap at the activity's image size, then
     * rebinds with MODE_CHANGED so the bitmap cross-fades.
     */
    private fun loadImageAt(pos: Int) {
        val adapter = adapter ?: return
        val image = images[boundedPosition(pos)]
        if (bitmapCache.getBitmap(image) == null) {
            val size = galleryActivity.getImageSize(image)
            disposables!!.add(bitmapCache.loadScaledBitmap(image, size.width, size.height)
                    .subscribe({ loadImageAt(pos) }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION))
        } else {
            adapter.notifyItemChanged(pos, ItemPayload.MODE_CHANGED)
            recenterRecyclerView(changeDuration)
            galleryActivity.updateImagePosition(pos)
        }
    }

    /**
     * If the recycler has no width yet, it jumps to the index and re-enters once measured, with
     * fromCallback set. Otherwise the item's left edge is offset by xCenter, for example
     * (1000-600)/2 = 200, so the item is centred. An animated scroll lasts max(200, distance*80)
     * ms, for example 400 ms from item 1 to item 6, and the recenter waits that long.
     */
    private fun scrollToPositionInternal(index: Int, animate: Boolean, fromCallback: Boolean) {
        if (hasNoImages()) {
            return
        }

        val scrollIndex = boundedPosition(index)
        val width = recyclerView!!.width
        val scrollDuration: Long
        if (width == 0) {
            // wait until the view is laid out, otherwise the calculations are broken
            recyclerView!!.scrollToPosition(scrollIndex)
            ViewUtil.waitForFirstMeasureMent(recyclerView!!, object : ViewUtil.MeasureMeantCallback {
                override fun onMeasured(view: View, measuredWidth: Int, measuredHeight: Int) {
                    scrollToPositionInternal(scrollIndex, animate, true)
                }
            })
            return
        } else {
            val image = getImageAt(scrollIndex)
            val layout = layoutOf(adapter, image, bitmapCache.getBitmap(image))
            val xCenter = (width - layout.width) / 2
            layout.recycle()

            if (fromCallback) {
                recyclerView!!.scrollBy(-xCenter, 0)
            }

            if (animate && !fromCallback) {
                recyclerView!!.smoothScrollToPosition(scrollIndex)
                scrollDuration = max(200L, abs(position - scrollIndex) * 80L)
            } else {
                layoutManager!!.scrollToPositionWithOffset(scrollIndex, xCenter)
                scrollDuration = 100L
            }
        }

        recenterRecyclerView(if (fromCallback) 500L else scrollDuration)
    }

    /**
     * Passes no size, so computeLayout falls back to the cache's size when no bitmap is loaded.
     * The caller must recycle the result.
     */
    private fun layoutOf(adapter: GalleryAdapter?, image: CollectImageController, bitmap: Bitmap?): ItemLayout {
        return adapter!!.computeLayout(image, bitmap, null)
    }

    /**
     * Does nothing when the adapter is empty. The intent carries the clamped image's id and the
     * account info from the activity's intent. Request code 539 is the one onActivityResult
     * handles. With a view, the activity scales up from that view's bounds.
     */
    internal fun openFullScreen(position: Int, view: View?) {
        if (adapter!!.itemCount <= 0) {
            Logger2.warn("Trying to launch fullscreen gallery without available images")
            return
        }

        val intent = CollectGalleryFullScreenActivity.create(galleryActivity, getImageAt(
                boundedPosition(position)).id)

        AccountUtils.copyAccountInfo(
                galleryActivity.intent, intent)

        if (view != null) {
            val transitionActivityOptions = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.width, view.height)
            galleryActivity.startActivityForResult(intent, 539,
                    transitionActivityOptions.toBundle())
        } else {
            galleryActivity.startActivityForResult(intent, 539)
        }
    }

    /**
     * A positive delay re-posts the same call with no delay. Otherwise it sets the flag and
     * enables or disables the bottom bar. Each call cancels the pending reset. An animated block,
     * or any animated call when there is no bottom bar, schedules a forced unblock after 500 ms.
     * Example: saveCurrent blocks and schedules the reset; the store's completion calls (false, 0,
     * false), which cancels the reset and re-enables the bar.
     */
    private fun setInteractionsBlocked(blocked: Boolean, delay: Long, animate: Boolean) {
        handler.removeCallbacks(resetInteractionsRunnable)

        var updateView = animate && blocked
        if (delay > 0) {
            handler.postDelayed({ setInteractionsBlocked(blocked, 0, animate) }, delay)
        } else {
            interactionsBlocked = blocked

            val fader = galleryActivity.getBottomBarContainer()
            if (fader != null) {
                ViewUtil.setEnabledRecursively(fader, !blocked)
            } else {
                updateView = updateView || animate
            }
        }

        if (updateView) {
            // safety net in case the unblocking call never arrives
            handler.postDelayed(resetInteractionsRunnable, 500)
        }
    }

    /**
     * Keeps the first application context; a later attach does not replace it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        galleryActivity = context as CollectGalleryActivity
        plurals = ComponentInjector.get(requireContext(), PluralFormatterProvider::class.java).pluralFormatter()

        if (appContext == null) {
            appContext = context.applicationContext
        }
    }

    /**
     * The overlay colours must be loaded here, before any bind reads them. A fresh start takes the
     * activity's initial position; a restore takes the saved one and the pending deletions.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ignoreBackgroundColor = ContextCompat.getColor(galleryActivity, R.color.collect_overlay_ignore_background)
        saveBackgroundColor = ContextCompat.getColor(galleryActivity, R.color.collect_overlay_save_background)

        if (savedInstanceState == null) {
            currentPosition = galleryActivity.getInitialPosition()
        } else {
            currentPosition = savedInstanceState.getInt(KEY_CURRENT_POSITION, currentPosition)
            this.pendingDeletedImages = savedInstanceState.getParcelableArrayList(KEY_PENDING_DELETED_IMAGE)
        }

        if (this.pendingDeletedImages == null) {
            this.pendingDeletedImages = ArrayList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.collect_fragment_gallery, container, false)
    }

    /**
     * Detaches the adapter and layout manager and clears the references, so delayed runnables and
     * listeners see null afterwards.
     */
    override fun onDestroyView() {
        recyclerView!!.adapter = null
        recyclerView!!.layoutManager = null
        recyclerView = null
        adapter = null
        layoutManager = null
        super.onDestroyView()
    }

    /**
     * Saves the cached position, which the position getter keeps updated, not a fresh read from
     * the recycler.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CURRENT_POSITION, currentPosition)
        if (this.pendingDeletedImages != null) {
            outState.putParcelableArrayList(KEY_PENDING_DELETED_IMAGE, this.pendingDeletedImages)
        }
    }

    /**
     * The stream starts with the store's current event and is shared between two subscriptions.
     * The first drops ImagesUpdateEvents unless the bitmap or rotation changed. switchMap computes
     * the diff against `images` on a computation thread, dropping an unfinished diff when a newer
     * event arrives, and the result is applied on the main thread.
     */
    override fun onStart() {
        super.onStart()
        this.disposables = io.reactivex.disposables.CompositeDisposable()
        val imageEvents = imageStore.observeEvents().startWith(imageStore.currentEvent().toObservable()).share()
        disposables!!.add(imageEvents.observeOn(io.reactivex.schedulers.Schedulers.computation()).filter { event ->
            if (event is CollectImageStore.ImagesUpdateEvent) {
                val updateEvent = event
                if (!updateEvent.changes.contains(CollectImageController.CHANGED_BITMAP)
                        && !updateEvent.changes.contains(CollectImageController.CHANGED_ROTATION)) {
                    return@filter false
                }
            }
            true
        }.switchMap { old ->
            // calculate diff between the old and the new list
            Observable.fromCallable {
                val event = old
                Pair(event, DiffUtil.calculateDiff(ImageDiffCallback(images, event.images), true))
            }.subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        }.subscribe({ result ->
            val pair = result as Pair<*, *>
            val event = pair.first as CollectImageEvent
            // Example: going from 5 images to 4 gives -1, which refreshAfterChange uses to decide
            // which items to rebind.
            val diffDelta = event.images.size - images.size
            val position = position
            // Replaced before the diff is dispatched, so the adapter's counts match the new list
            // when RecyclerView asks.
            images = ArrayList(event.images)
            // Bitmap and rotation changes reload or rotate only the centred item, and no diff is
            // dispatched for them.
            if (event is CollectImageStore.ImagesUpdateEvent && event.changes.contains(CollectImageController.CHANGED_BITMAP)) {
                loadImageAt(position) // bitmap changed, reload image
            } else if (event is CollectImageStore.ImagesUpdateEvent && event.changes.contains(CollectImageController.CHANGED_ROTATION)) {
                rotateImageAt(position)
            } else {
                // apply the list diff
                (pair.second as DiffUtil.DiffResult).dispatchUpdatesTo(adapter!!)
                if (images.isEmpty()) {
                    galleryActivity.setEmptyStateShown(true, true, false)
                } else {
                    refreshAfterChange(diffDelta)
                    // When two or more images were added, the carousel scrolls back to the
                    // position captured before the update.
                    if (diffDelta >= 2) {
                        scrollToImage(position, true)
                    }
                }
            }
        }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
        // A scaled-bitmap or rotation update replaces only the matching controller, found by id,
        // in a fresh copy. The old list stays untouched for a diff that may be reading it.
        disposables!!.add(imageEvents.ofType(CollectImageStore.ImagesUpdateEvent::class.java).filter { changed ->
            changed.changes.contains(CollectImageController.CHANGED_SCALED_BITMAP) || changed.changes.contains(CollectImageController.CHANGED_ROTATION)
        }.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe({ changed ->
            val newImage = changed.image
            val oldImage = CollectImageController.findImageById(images, newImage.id)
            val index = images.indexOf(oldImage)
            if (index >= 0) {
                val updated = ArrayList(images)
                updated[index] = newImage
                images = updated
            }
        }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
    }


    /**
     * Cancels both store subscriptions and any pending bitmap loads.
     */
    override fun onStop() {
        disposables!!.dispose()
        super.onStop()
    }

    /**
     * Builds the adapter and a horizontal layout manager, wires the snapping recycler's callbacks,
     * and installs layout and touch listeners. Runs before onViewStateRestored scrolls to the
     * restored position.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = GalleryAdapter()
        layoutManager = LinearLayoutManager(galleryActivity, LinearLayoutManager.HORIZONTAL, false)

        val w = galleryActivity.window
        // The status bar is tinted only outside night mode.
        if (!com.evernote.util.DeviceUtil.isNightMode()) {
            w.statusBarColor = ThemeUtils.getAttrColor(galleryActivity, R.attr.dividerPrimary)
        }

        recyclerView = view.findViewById(R.id.collect_gallery_recycler_view)
        recyclerView!!.setSnapEnabled(true)

        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.isNestedScrollingEnabled = false
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = adapter
        // Navigation is tracked only after a first position is known, so the initial snap is not
        // counted.
        recyclerView!!.setPositionChangeListener(object : SnappingRecyclerView.PositionChangeListener {
            override fun onPositionChanged(index: Int) {
                val position = boundedPosition(index)

                if (lastPosition >= 0) {
                    val action = if (position > lastPosition) "next" else "previous"
                    CollectManager.getInstance().trackEvent(CollectEvent("navigate_item", action))
                }
                lastPosition = position

                galleryActivity.updateImagePosition(position)
            }

            override fun onScroll(position: Int, dx: Int, dy: Int, scrollX: Int) {
                // SnappingRecyclerView passes the centred item's position last (here scrollX) and
                // its distance to the centre second (dx). updateScroll clamps that index through
                // getImageAt.
                scrollHelperUpdate(scrollHelper, scrollX, dx, true)
            }
        })

        // With change animations off, notifications rebind the existing holder in place, so
        // BitmapTransitionView runs its own transitions.
        val animator: SimpleItemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
        animator.supportsChangeAnimations = false
        recyclerView!!.itemAnimator = animator

        // The first layout only records the size. Later size changes rebind every item with
        // RECYCLER_VIEW_SIZE_CHANGE so layouts are recomputed. Each change also repositions the
        // title without animation.
        val l = object : ViewTreeObserver.OnGlobalLayoutListener {
            private var width: Int = 0
            private var height: Int = 0

            override fun onGlobalLayout() {
                val current = recyclerView ?: return
                val newWidth = current.width
                val newHeight = current.height
                if (newWidth != width || newHeight != height) {
                    if (width != 0 || height != 0) {
                        // size changed
                        adapter!!.notifyItemRangeChanged(0, adapter!!.itemCount, ItemPayload.RECYCLER_VIEW_SIZE_CHANGE)
                    }

                    width = newWidth
                    height = newHeight
                    scrollHelperUpdate(scrollHelper, position, 0, false)
                }
            }
        }
        recyclerView!!.viewTreeObserver.addOnGlobalLayoutListener(l)

        // A gesture that starts on the activity's title view is forwarded to that view instead of
        // scrolling the carousel. While forwarding, interception returns true.
        recyclerView!!.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            private var touchedView: View? = null

            override fun onInterceptTouchEvent(recyclerView: RecyclerView, e: MotionEvent): Boolean {
                if (e.action == MotionEvent.ACTION_DOWN) {
                    touchedView = galleryActivity.getTitleViewAt(e)
                }

                if (touchedView != null) {
                    onTouchEvent(recyclerView, e)
                }

                return touchedView != null
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                if (touchedView == null) {
                    return
                }

                val loc = ViewUtil.getLocationOnScreen(recyclerView!!)
                val title = ViewUtil.getLocationOnScreen(touchedView!!)

                // Shifts x by half the width difference, which assumes a centred title, and shifts
                // y by the vertical screen offset between the recycler and the title.
                e.setLocation(e.x - (recyclerView!!.width - touchedView!!.width) / 2f, e.y + loc[1] - title[1])
                touchedView!!.dispatchTouchEvent(e)

                // The gesture ends on UP or CANCEL, and later touches go to the recycler again.
                if (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL) {
                    touchedView = null
                }
            }
        })
    }

    /**
     * A fresh start uses the activity's initial position; a restore uses the cached one. The
     * scroll is not animated, and it is skipped when the list is empty.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val position = if (savedInstanceState == null) galleryActivity.getInitialPosition() else position
        lastPosition = position

        if (!hasNoImages()) {
            scrollToPositionInternal(boundedPosition(position), false, false)
        }
    }

    /**
     * When the full-screen view returns a different RESULT_POSITION, the title and carousel jump
     * there without animation.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            539 -> if (resultCode == Activity.RESULT_OK
                    && data != null && data.hasExtra("RESULT_POSITION")) {
                val myPosition = position
                val newPosition = data.getIntExtra("RESULT_POSITION", myPosition)
                if (myPosition != newPosition) {
                    galleryActivity.setTitle(newPosition)

                    scrollToPositionInternal(newPosition, false, false)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Runs only while the view exists, because it may fire after onDestroyView.
     */
    private val recenterRunnable = Runnable { if (recyclerView != null) recyclerView!!.recenter() }
    /**
     * Fallback posted by setInteractionsBlocked. If it fires, the expected unblocking call did not
     * arrive within 500 ms.
     */
    private val resetInteractionsRunnable = Runnable {
        setInteractionsBlocked(false, 0, false)
        Logger2.warn("setInteractionsBlocked force reset - is the required call missing?")
    }

    companion object {
        /**
         * Bundle keys for the position and the pending deletions.
         */
        val KEY_CURRENT_POSITION = "CURRENT_POSITION"
        val KEY_PENDING_DELETED_IMAGE = "PENDING_DELETED_IMAGE"

        /**
         * A single interpolator shared by every overlay animation.
         */
        private val interpolator: Interpolator = AccelerateDecelerateInterpolator()

        /**
         * A shortcut for an immediate, non-delayed title update.
         */
        private fun scrollHelperUpdate(helper: ScrollHelper, index: Int, xOffset: Int, animate: Boolean) {
            helper.updateScroll(index, xOffset, animate, false)
        }
    }
}
