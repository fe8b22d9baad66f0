/*
 * Shows a freshly captured bitmap as a preview, then animates it away, in one of two roles chosen
 * by a creation flag. The foreground instance keeps only the BitmapTransitionView, and the
 * background instance keeps only a dimming background view. The background instance finds the
 * foreground instance once in onCreate, through the fragment manager under getTag(false), so it
 * can check whether a bitmap is showing. showPreview animates the image and background in.
 * fadeOutToView either flies the image onto a target view or fades it in place, then clears the
 * bitmap and runs the caller's end action.
 */
package com.evernote.android.multishotcamera.magic.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.annotation.UiThread
import androidx.core.app.ActivityOptionsCompat
import com.evernote.android.multishotcamera.R
import com.evernote.android.multishotcamera.magic.image.ImageMode
import com.evernote.android.multishotcamera.magic.ui.BitmapTransitionView
import com.evernote.android.multishotcamera.util.AnimatorCompat
import com.evernote.android.multishotcamera.util.AnimatorCompat.EndAction
import com.evernote.android.pagecam.DetectedQuad
import com.evernote.shared.base.core.logging.Logger2
import logging.Logger as LogDispatcher

@Deprecated("")
class CapturePreviewFragment : BaseMagicFragment() {

    /**
     * Non-null only in the foreground instance once onViewCreated has run, because the background
     * instance sets it back to null there.
     */
    private var mBitmapTransitionView: BitmapTransitionView? = null
    /**
     * Non-null only in the background instance once onViewCreated has run.
     */
    private var mBackgroundView: View? = null

    /**
     * Read from the BACKGROUND argument in onCreate, so it is fixed before onViewCreated decides
     * which view to keep.
     */
    private var mBackgroundOnly: Boolean = false
    /**
     * Set only in background mode; stays null if no fragment was registered under the foreground
     * tag when onCreate ran.
     */
    private var mPreviewFragment: CapturePreviewFragment? = null

    /**
     * Returns the first bitmap of this instance's own view, or, for the background instance, of
     * the foreground instance's view; null when neither view exists.
     */
    private val rawBitmap: Bitmap?
        get() {
            if (mBitmapTransitionView != null) {
                return mBitmapTransitionView!!.firstBitmap
            } else if (mPreviewFragment != null && mPreviewFragment!!.mBitmapTransitionView != null) {
                return mPreviewFragment!!.mBitmapTransitionView!!.firstBitmap
            }

            return null
        }

    /**
     * For the background instance this depends on the foreground instance still showing a bitmap.
     */
    private fun canRunTranslateAnimation(): Boolean {
        return rawBitmap != null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Arguments must be present, as create guarantees; a fragment built any other way throws
        // here.
        mBackgroundOnly = args!!.getBoolean(BACKGROUND, false)

        if (mBackgroundOnly) {
            mPreviewFragment = mActivity.supportFragmentManager.findFragmentByTag(getTag(false)) as CapturePreviewFragment?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.amsc_fragment_capture_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBitmapTransitionView = view.findViewById(R.id.amsc_imageView_capture_preview)
        mBackgroundView = view.findViewById(R.id.amsc_background)

        if (mBackgroundOnly) {
            mBitmapTransitionView!!.visibility = View.GONE
            mBitmapTransitionView = null

            // swallow touches while the background is visible
            mBackgroundView!!.setOnTouchListener { _: View, _: MotionEvent -> mBackgroundView!!.alpha > 0f }
        } else {
            mBackgroundView!!.visibility = View.GONE
            mBackgroundView = null
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // The background starts invisible after a restore when no bitmap is showing or the state
        // is a preview state.
        if (mBackgroundView != null && (rawBitmap == null || mState.isPreviewState)) {
            mBackgroundView!!.alpha = 0f
        }
    }

    /**
     * Builds a scale-up animation that starts from a rectangle the size of the second bitmap,
     * centered in the view. For example, a 1080x1920 view and an 800x600 bitmap give startX 140
     * and startY 660. Any exception is logged and null is returned, including the one thrown in
     * the background instance, where the view is null.
     */
    fun createBusinessCardAnimationOptions(): ActivityOptionsCompat? {
        try {
            val width = mBitmapTransitionView!!.secondBitmapWidth
            val height = mBitmapTransitionView!!.secondBitmapHeight
            val startX = (mBitmapTransitionView!!.width - width) / 2
            val startY = (mBitmapTransitionView!!.height - height) / 2
            return ActivityOptionsCompat.makeScaleUpAnimation(mBitmapTransitionView!!, startX, startY, width, height)
        } catch (e: Exception) {
            LogDispatcher.log(6, null, e, null)
            return null
        }
    }

    @UiThread
    fun showPreview(bitmap: Bitmap, quad: DetectedQuad?) {
        // Delegates with preview flags 0.
        showPreview(bitmap, 0, quad)
    }

    @UiThread
    fun showPreview(bitmap: Bitmap, previewFlags: Int, quad: DetectedQuad?) {
        // Only the foreground instance has this view; the background instance only fades its
        // background in below.
        if (mBitmapTransitionView != null) {
            if (quad != null) {
                // The view starts scaled and shifted so the bitmap sits over the detected quad,
                // and then animates back to identity. For example, a 500 px wide quad and a 1000
                // px wide bitmap start at scaleX 0.5. A quad with zero width or height makes the
                // scale 0.
                val center = quad.center(null)

                val currentWidth = quad.right() - quad.left()
                val currentHeight = quad.bottom() - quad.top()

                val targetWidth = bitmap.width
                val targetHeight = bitmap.height

                val scaleX = currentWidth.toFloat() / targetWidth
                val scaleY = currentHeight.toFloat() / targetHeight

                // The translation moves the view's center onto the quad's center. For example, a
                // 1000 px wide view and a quad center x of 700 give translationX 200.
                val translateX = (center.x - mBitmapTransitionView!!.width / 2).toFloat()
                val translateY = (center.y - mBitmapTransitionView!!.height / 2).toFloat()

                mBitmapTransitionView!!.scaleX = scaleX
                mBitmapTransitionView!!.scaleY = scaleY
                mBitmapTransitionView!!.translationX = translateX
                mBitmapTransitionView!!.translationY = translateY
            } else {
                // Without a quad, the image grows from 70% size at the view's center.
                val scale = 0.7f

                mBitmapTransitionView!!.scaleX = scale
                mBitmapTransitionView!!.scaleY = scale
                mBitmapTransitionView!!.translationX = 0f
                mBitmapTransitionView!!.translationY = 0f
            }

            // Alpha is zeroed before the bitmap is set, so the image appears only through the 250
            // ms fade back to identity.
            mBitmapTransitionView!!.alpha = 0f
            mBitmapTransitionView!!.setFirstBitmap(bitmap, previewFlags)

            AnimatorCompat.from(mBitmapTransitionView)
                    .withLayer()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .translationX(0f)
                    .translationY(0f)
                    .setStartDelay(0)
                    .setDuration(250)
                    .setInterpolator(OvershootInterpolator(1f))
        }

        // The background fades in over the same 250 ms as the image.
        if (mBackgroundView != null) {
            AnimatorCompat.from(mBackgroundView)
                    .withLayer()
                    .alpha(1f)
                    .setStartDelay(0)
                    .setDuration(250)
                    .setInterpolator(AccelerateDecelerateInterpolator())
        }
    }

    /**
     * Moves and scales the preview onto the center of view, or fades it out in place when view is
     * null. It clears the preview bitmap when done and hands startAction and endAction to the
     * animation.
     */
    @UiThread
    fun fadeOutToView(bitmap: Bitmap?, view: View?, startAction: Runnable?, endAction: EndAction?) {
        Logger2.log("fadeOutToView(), backgroundOnly %b, mBitmapTransitionView null %b, bitmap null %b, view null %b, endAction null %b",
                mBackgroundOnly,
                mBitmapTransitionView == null,
                bitmap == null,
                view == null,
                endAction == null)

        if (canRunTranslateAnimation()) {
            var startDelay: Long = 0
            // When a replacement bitmap is given, the foreground view cross-animates to it over
            // 300 ms. The translate animation and background fade then wait 700 ms, so they begin
            // after that animation has finished.
            if (bitmap != null) {
                startDelay = 700

                if (mBitmapTransitionView != null) {
                    // The image container must hold a last image. POST_IT mode makes the switch
                    // animate with a flip.
                    val lastImageMode = mImageContainer.getLastImage(false)!!.imageMode
                    val animateFlip = lastImageMode === ImageMode.POST_IT

                    mBitmapTransitionView!!.animateTo(bitmap, 300, animateFlip)
                }
            }

            // The start point is the screen position of the view's center.
            val targetLocationStart = IntArray(2)

            if (mBitmapTransitionView != null) {
                mBitmapTransitionView!!.getLocationOnScreen(targetLocationStart)
                targetLocationStart[0] += mBitmapTransitionView!!.width / 2
                targetLocationStart[1] += mBitmapTransitionView!!.height / 2

                val targetLocationEnd = IntArray(2)
                var targetScaleX: Float
                var targetScaleY: Float
                var targetAlpha: Float

                // With no target, the image keeps its position and scale and only fades to 0.
                if (view == null) {
                    targetLocationEnd[0] = targetLocationStart[0]
                    targetLocationEnd[1] = targetLocationStart[1]

                    targetScaleX = mBitmapTransitionView!!.scaleX
                    targetScaleY = mBitmapTransitionView!!.scaleY
                    targetAlpha = 0f
                } else {
                    // With a target, the image travels to the target's center and scales the
                    // second bitmap to the target's size while staying opaque. For example, a 200
                    // px wide target and an 800 px wide bitmap give scaleX 0.25.
                    view.getLocationOnScreen(targetLocationEnd)
                    targetLocationEnd[0] += view.width / 2
                    targetLocationEnd[1] += view.height / 2

                    targetScaleX = view.width.toFloat() / mBitmapTransitionView!!.secondBitmapWidth.toFloat()
                    targetScaleY = view.height.toFloat() / mBitmapTransitionView!!.secondBitmapHeight.toFloat()
                    targetAlpha = 1f
                }

                val from = AnimatorCompat.from(mBitmapTransitionView)
                        .withLayer()
                        .translationX((targetLocationEnd[0] - targetLocationStart[0]).toFloat())
                        .translationY((targetLocationEnd[1] - targetLocationStart[1]).toFloat())
                        .scaleX(targetScaleX)
                        .scaleY(targetScaleY)
                        .alpha(targetAlpha)
                        .setStartDelay(startDelay)
                        .setDuration(300)

                Logger2.log("Start translate animation")

                // Clears the bitmap when the animation ends. It calls the caller's endAction only
                // when there is no target, because in that case no wrapper below calls it.
                var rawBitmapNullRunnable: EndAction = object : EndAction {
                    override fun run(cancelled: Boolean) {
                        Logger2.log("set raw bitmap null, endAction null %b, view null %b", endAction == null, view == null)
                        mBitmapTransitionView!!.setFirstBitmap(null)
                        if (endAction != null && view == null) {
                            endAction.run(cancelled)
                        }
                    }
                }

                // With a target, this wrapper runs when the move ends. It starts a 250 ms fade
                // after a 300 ms delay, then calls endAction at once, before the fade has run. The
                // bitmap-clearing action runs only after the fade.
                if (view != null) {
                    val endAction1 = rawBitmapNullRunnable
                    rawBitmapNullRunnable = object : EndAction {
                        override fun run(cancelled: Boolean) {
                            AnimatorCompat.from(mBitmapTransitionView)
                                    .withLayer()
                                    .alpha(0f)
                                    .setDuration(250)
                                    .setStartDelay(300)
                                    .setInterpolator(AccelerateDecelerateInterpolator())
                                    .withEndAction(endAction1)

                            Logger2.log("start alpha animation, endAction null %b", endAction == null)

                            if (endAction != null) {
                                endAction.run(cancelled)
                            }
                        }
                    }

                    // A mild overshoot makes the image settle onto the target view.
                    from.setInterpolator(OvershootInterpolator(0.6f))
                } else {
                    from.setInterpolator(AccelerateDecelerateInterpolator())
                }

                // startAction runs when the translate animation begins.
                from.withEndAction(rawBitmapNullRunnable).withStartAction(startAction)
            }

            // The background fade uses the same delay as the image, so both leave together.
            if (mBackgroundView != null) {
                AnimatorCompat.from(mBackgroundView)
                        .withLayer()
                        .alpha(0f)
                        .setStartDelay(startDelay)
                        .setDuration(250)
                        .setInterpolator(AccelerateInterpolator())
            }
        } else {
            Logger2.log("Can't run translate animation, mBitmapTransitionView null %b", mBitmapTransitionView == null)

            // Actions are called synchronously here and only by the foreground instance; the
            // background instance just hides its background.
            if (mBitmapTransitionView != null) {
                // just unset the bitmap, no animation
                mBitmapTransitionView!!.setFirstBitmap(null)

                startAction?.run()
                endAction?.run(false)
            }

            if (mBackgroundView != null) {
                mBackgroundView!!.alpha = 0f
            }
        }
    }

    /**
     * The two tags let the background instance find the foreground instance in the fragment
     * manager.
     */
    companion object {
        private val TAG = "CapturePreviewFragment"
        private val TAG_BACKGROUND = "CapturePreviewBackgroundFragment"
        private val BACKGROUND = "BACKGROUND"

        @JvmStatic
        fun create(background: Boolean): CapturePreviewFragment {
            val bundle = Bundle()
            bundle.putBoolean(BACKGROUND, background)

            val fragment = CapturePreviewFragment()
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun getTag(background: Boolean): String {
            return if (background) TAG_BACKGROUND else TAG
        }
    }
}
