/*
 * Runs a pageable gallery of collected images with a title fragment and a bottom bar fragment, and
 * lays either a first-run feed fragment or an empty-state fragment over them. onCreate first
 * checks the storage permission and hands off to an explanation screen if it is missing; otherwise
 * it starts the image scanner, restores three flags from the saved bundle, and either creates the
 * fragments or finds them again by tag. The gallery fragment owns the image list and current
 * position, and most public methods delegate to it. updateImagePosition copies the current image's
 * title, screenshot flag and mode into the title and bottom bar. The overlay methods add or remove
 * their fragment and hide or show the three content fragments through setContentVisible.
 */
package com.evernote.android.collect.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import com.evernote.android.bitmap.BitmapSize
import com.evernote.android.camera.util.RotationUtil
import com.evernote.android.collect.CollectBaseActivity
import com.evernote.android.collect.image.CollectImageController
import com.evernote.android.collect.image.CollectImageKey
import com.evernote.android.collect.session.CollectSession
import com.evernote.android.collect.tracking.CollectEvent
import com.evernote.android.collect.permission.ExplainStoragePermissionActivity
import com.evernote.android.multishotcamera.magic.fragment.BackPressFragment
import com.evernote.android.multishotcamera.util.AnimatorCompat
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionManager
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.shared.base.core.logging.Logger2
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.obnevio.verse.R
import ui.theme.util.ThemeUtils

class CollectGalleryActivity : CollectBaseActivity() {
    companion object {
        /**
         * Keys shared by IntentBuilder, onSaveInstanceState and onCreate; the TAG_ values are how
         * onCreate finds the same fragment instances after recreation, so each must stay unique
         * and unchanged.
         */
        private const val EXTRA_IMAGE_ID = "EXTRA_IMAGE_ID"
        private const val EXTRA_ENTRY_SOURCE = "EXTRA_ENTRY_SOURCE"
        private const val EXTRA_SHOWS_EMPTY_STATE = "EXTRA_SHOWS_EMPTY_STATE"
        private const val EXTRA_SAVED_PHOTOS = "EXTRA_SAVED_PHOTOS"
        private const val EXTRA_SHOW_CAROUSEL_TRACKED = "EXTRA_SHOW_CAROUSEL_TRACKED"
        private const val TAG_GALLERY = "CollectGalleryFragment"
        private const val TAG_GALLERY_FEED = "CollectGalleryFleFragment"
        private const val TAG_EMPTY_STATE = "CollectEmptyStateFragment"
        private const val TAG_TITLE = "CollectTitleFragment"
        private const val TAG_BOTTOM_BAR = "CollectBottomBarFragment"
    }

    private lateinit var entrySource: String
    private lateinit var stringFormatter: PluralFormatter

    private lateinit var galleryFragment: CollectGalleryFragment
    /**
     * Null whenever the feed fragment is not attached; setGalleryFleShown and
     * removeGalleryFleFragment keep this field in step with the fragment manager.
     */
    private var galleryFleFragment: CollectGalleryFleFragment? = null
    private var emptyStateFragment: CollectEmptyStateFragment? = null
    private lateinit var titleFragment: CollectTitleFragment
    private lateinit var bottomBarFragment: CollectBottomBarFragment

    /**
     * Non-null only while an undo snackbar exists; its dismiss callback resets it, so the next
     * call to showUndoOptionImage builds a fresh one.
     */
    private var undoSnackbar: Snackbar? = null

    /**
     * Written to the saved bundle and read back in onCreate, where it decides whether the empty
     * state is shown again after recreation.
     */
    private var showsEmptyState: Boolean = false
    /**
     * Counts images saved through onImageSelected in this activity instance; it picks the
     * empty-state mode and is passed to that fragment.
     */
    private var savedPhotoCount: Int = 0
    /**
     * Lets trackCarouselShown send its event at most once, even across recreation, because the
     * flag is saved and restored.
     */
    private var carouselTracked: Boolean = false

    /**
     * Integer.MIN_VALUE means not yet computed; getInitialPosition fills it once and returns the
     * cached value afterwards.
     */
    private var initialPosition = Integer.MIN_VALUE

    public override fun onCreate(savedInstanceState: Bundle?) {
        stringFormatter = ComponentInjector.get(
            this,
            PluralFormatterProvider::class.java
        ).pluralFormatter()

        // Falls back to "drawer_icon" when the launching intent carries no entry source.
        entrySource = intent.getStringExtra(EXTRA_ENTRY_SOURCE) ?: "drawer_icon"

        // Without the permission, super.onCreate is still called before finishing, as Android
        // requires, but none of the lateinit fragment fields are assigned on this path.
        if (!PermissionManager.getInstance().isGranted(Permission.STORAGE)) {
            super.onCreate(savedInstanceState)

            startActivity(ExplainStoragePermissionActivity.createIntent(this, entrySource))
            finish()
            return
        }
        ensureInitialized()
        collectManager.getImageScanner().start()
        val collectSettings= collectManager.getSettings()

        // The flags are read before super.onCreate and before any fragment is created, so the
        // choice of overlay below sees the restored values.
        if (savedInstanceState != null) {
            // recover data from state
            showsEmptyState = savedInstanceState.getBoolean(EXTRA_SHOWS_EMPTY_STATE, false)
            savedPhotoCount = savedInstanceState.getInt(EXTRA_SAVED_PHOTOS, 0)
            carouselTracked = savedInstanceState.getBoolean(EXTRA_SHOW_CAROUSEL_TRACKED, false)
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.collect_activity_gallery)

        val fragmentManager = supportFragmentManager

        // Fragments are only created on a fresh start; after recreation the fragment manager has
        // already re-attached them, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            // create fragment objects anew
            galleryFragment = CollectGalleryFragment()
            titleFragment = CollectTitleFragment()
            // The bottom bar is seeded with the initial image's mode and screenshot flag, or with
            // null and false when the gallery has no images.
            if (isEmptyState()) {
                bottomBarFragment = CollectBottomBarFragment.newInstance(null, false)
            } else {
                val initialImage = getImageAt(getInitialPosition())
                bottomBarFragment = CollectBottomBarFragment.newInstance(initialImage.mode, initialImage.isScreenshot)
            }

            // add fragments
            fragmentManager.beginTransaction()
                .add(R.id.collect_gallery_images_container, galleryFragment, TAG_GALLERY)
                .add(R.id.collect_toolbar_controls, titleFragment, TAG_TITLE)
                .add(R.id.collect_bottom_bar_container, bottomBarFragment, TAG_BOTTOM_BAR)
                .commit()
        } else {
            // restore fragment objects from fragment manager
            galleryFragment = fragmentManager.findFragmentByTag(TAG_GALLERY) as CollectGalleryFragment
            titleFragment = fragmentManager.findFragmentByTag(TAG_TITLE) as CollectTitleFragment
            bottomBarFragment = fragmentManager.findFragmentByTag(TAG_BOTTOM_BAR) as CollectBottomBarFragment
            // Nullable casts, because either overlay may not have been attached when the state was
            // saved.
            galleryFleFragment = fragmentManager.findFragmentByTag(TAG_GALLERY_FEED) as CollectGalleryFleFragment?
            emptyStateFragment = fragmentManager.findFragmentByTag(TAG_EMPTY_STATE) as CollectEmptyStateFragment?
        }

        val isEmptyState = isEmptyState()

        // Three-way choice. With images and the feed setting on, the feed is shown. With images
        // and no restored empty state, the carousel is tracked directly. Otherwise the empty state
        // is shown with forceMode true. Example: images exist but showsEmptyState was restored as
        // true, so the third branch runs.
        if (collectSettings.shouldShowGalleryFle() && !isEmptyState) {
            setGalleryFleShown(true, false)
        } else if (!isEmptyState && !showsEmptyState) {
            trackCarouselShown()
        } else {
            setEmptyStateShown(true, false, true)
        }

        if (!isEmptyState) {
            // A fresh start takes the position from the intent, while recreation keeps the
            // position the gallery fragment already holds.
            val initialPosition = if (savedInstanceState == null) getInitialPosition() else getCurrentPosition()
            updateImagePosition(initialPosition)
        }
    }

    public override fun onPause() {
        super.onPause()
        // The new-image count is reset every time the activity leaves the foreground.
        collectManager.getSettings().setNewImageCount(0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_SHOWS_EMPTY_STATE, showsEmptyState)
        outState.putInt(EXTRA_SAVED_PHOTOS, savedPhotoCount)
        outState.putBoolean(EXTRA_SHOW_CAROUSEL_TRACKED, carouselTracked)
    }

    fun onImageSelected(image: CollectImageController) {
        // The counter is raised before saving, so a later empty state counts this image.
        savedPhotoCount++
        collectManager.saveImage(this, image, intent)
    }

    fun getDataSource(): CollectSession {
        return collectManager.getSession()
    }

    fun getBottomBarContainer(): ViewGroup {
        return bottomBarFragment.getButtonContainer()
    }

    // LAUNCHING INTENT

    fun getEntrySource(): String {
        return entrySource
    }

    fun getImageSize(image: CollectImageController): BitmapSize {
        val imageType = image.mode
        // Display size without rotation is the target that the stored image size is scaled
        // against.
        val bitmapSize = RotationUtil.getDisplaySize(this, false)
        var deviceSize = collectManager.getImageSizeCache()
            .getBitmapSize(CollectImageKey(image.id, imageType), true, image)

        // A missing cache entry falls back to the display size itself, which makes maxScale
        // exactly 1.
        if (deviceSize == null) {
            Logger2.warn("image size was null, image probably was deleted")
            deviceSize = BitmapSize(bitmapSize.width, bitmapSize.height)
        }

        // The smaller of the two ratios keeps both sides within bounds. Example: display 1080x1920
        // and image 2160x2880 give ratios 0.5 and 0.667, so maxScale is 0.5 and the result is
        // 540x960. Each side is then raised to at least 250.
        val maxScale = minOf(bitmapSize.width.toFloat() / deviceSize.width,
            bitmapSize.height.toFloat() / deviceSize.height)
        val scaleFactor = 1f
        val width = (bitmapSize.width * maxScale / scaleFactor).toInt()
        val height = (bitmapSize.height * maxScale / scaleFactor).toInt()
        return BitmapSize(maxOf(250, width), maxOf(250, height))
    }

    // PUBLIC METHODS

    fun getTitleViewAt(ev: MotionEvent): View? {
        return titleFragment.isTouchInside(ev)
    }

    override fun setTitle(position: Int) {
        val index = galleryFragment.getImageAt(position)
        titleFragment.setText(index.title)
    }

    fun showUndoOptionImage(ignoredCount: Int) {
        // The "N" placeholder in the plural string is replaced by the ignored count.
        val message = stringFormatter.format(R.string.collect_image_ignored, "N", ignoredCount.toString())
        val emptyState = isEmptyState()
        // In the empty state the snackbar stays until dismissed; otherwise it lasts 4000 ms.
        val snackbarDuration = if (emptyState) BaseTransientBottomBar.LENGTH_INDEFINITE else 4000

        // In the empty state the existing snackbar is replaced, otherwise it is reused.
        if (emptyState && undoSnackbar != null) {
            undoSnackbar?.dismiss()
            undoSnackbar = null
        }

        // Reusing an existing snackbar cancels any running text animation first. The text then
        // fades out over 150 ms, is swapped, and fades back in over 150 ms, so rapid calls do not
        // stack animations.
        var snackbar = undoSnackbar
        if (snackbar != null) {
            snackbar.setDuration(snackbarDuration)
            snackbar.show()

            val textView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
            if (textView != null) {
                textView.animate().cancel()
                AnimatorCompat.from(textView).withEndAction {
                    textView.text = message
                    AnimatorCompat.from(textView).alpha(1f).setDuration(150L)
                }.alpha(0f).setDuration(150L)
            }
        } else {
            val emptyStateFragment = emptyStateFragment
            // Anchors to the empty-state coordinator layout when that fragment is present in the
            // empty state, else to the bottom bar container, and falls back to the content view if
            // the chosen view is null.
            val anchorView: View? = if (emptyState && emptyStateFragment != null) {
                emptyStateFragment.coordinatorLayout
            } else {
                bottomBarFragment.getButtonContainer()
            }

            snackbar = Snackbar.make(anchorView ?: findViewById(android.R.id.content), message, snackbarDuration)
                .setAction(R.string.amsc_undo) { galleryFragment.undoDelete() }
                .setActionTextColor(ContextCompat.getColor(this, ThemeUtils.resolveColorRes(this, R.attr.accentGreen)))
                .addCallback(object : Snackbar.Callback() {
                    // Pending deletions are committed only on timeout, action or swipe. Other
                    // dismissals, such as the dismiss() call in the empty-state branch, leave them
                    // pending. On the action event, undoDelete has already run before the clear.
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        undoSnackbar = null
                        if (event == BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_TIMEOUT ||
                            event == BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION ||
                            event == BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_SWIPE
                        ) {
                            galleryFragment.clearPendingDeletedImages()
                        }
                    }
                })
            undoSnackbar = snackbar
            snackbar.show()
        }
    }

    private fun getImages(): List<CollectImageController> {
        // Throws if the gallery fragment returns null, so callers must not ask before it has its
        // images.
        return galleryFragment.getImages()!!
    }

    fun getImageCount(): Int {
        return getImages().size
    }

    fun getImageAt(position: Int): CollectImageController {
        return galleryFragment.getImageAt(position)
    }

    fun getCurrentPosition(): Int {
        return galleryFragment.position
    }

    /**
     * Computed once. Example: an image id extra found at index 3 gives 3. A missing extra reads as
     * -1, and an id not in the list leaves MIN_VALUE; both are clamped to 0.
     */
    fun getInitialPosition(): Int {
        if (initialPosition == Integer.MIN_VALUE) {
            val requestedImageId = intent.getIntExtra(EXTRA_IMAGE_ID, -1)
            if (requestedImageId >= 0) {
                val results = getImages()
                val requestedImage = CollectImageController.findImageById(results, requestedImageId)
                if (requestedImage != null) {
                    initialPosition = results.indexOf(requestedImage)
                }
            }
            initialPosition = Math.max(initialPosition, 0)
        }
        return initialPosition
    }

    fun getPendingDeletedCount(): Int {
        return galleryFragment.pendingDeletedImagesCount
    }

    fun isEmptyState(): Boolean {
        return galleryFragment.hasNoImages()
    }

    /**
     * The position must be a valid index into the gallery; onCreate calls this only when the
     * gallery is not empty.
     */
    fun updateImagePosition(position: Int) {
        val image = getImageAt(position)
        titleFragment.setText(image.title)
        bottomBarFragment.applyScreenshotState(image.isScreenshot)
        bottomBarFragment.setMode(image.mode)
    }

    fun restorePendingImages() {
        galleryFragment.saveAll()
    }

    fun clearSelection() {
        galleryFragment.saveCurrent()
    }

    fun confirmDelete() {
        galleryFragment.ignoreCurrent()
    }

    /**
     * The mode is chosen only when the fragment is created: 1 when forced, 2 if any photos were
     * saved here, otherwise 3. Showing it also removes the feed overlay, so the two are never
     * attached together.
     */
    fun setEmptyStateShown(shown: Boolean, animated: Boolean, forceMode: Boolean) {
        showsEmptyState = shown
        if (shown) {
            removeGalleryFleFragment(animated)
        }

        var emptyState = emptyStateFragment
        if (shown && emptyState == null) {
            val mode: Int = when {
                forceMode -> 1
                savedPhotoCount > 0 -> 2
                else -> 3
            }
            emptyState = CollectEmptyStateFragment.newInstance(mode, savedPhotoCount)
            emptyStateFragment = emptyState
            supportFragmentManager.beginTransaction()
                .add(R.id.collect_gallery_container, emptyState, TAG_EMPTY_STATE)
                .setTransition(if (animated) FragmentTransaction.TRANSIT_FRAGMENT_OPEN else FragmentTransaction.TRANSIT_NONE)
                .commit()
        } else if (!shown && emptyState != null) {
            supportFragmentManager.beginTransaction()
                .remove(emptyState)
                .setTransition(if (animated) FragmentTransaction.TRANSIT_FRAGMENT_CLOSE else FragmentTransaction.TRANSIT_NONE)
                .commit()
            emptyStateFragment = null
        }
        // Executing now makes the add or remove take effect before returning rather than on a
        // later loop.
        if (shown) {
            // don't enqueue transaction, execute immediately
            supportFragmentManager.executePendingTransactions()
        }
        setContentVisible(!shown, animated)
    }

    fun setGalleryFleShown(shown: Boolean, animated: Boolean) {
        val galleryFleFragment = galleryFleFragment
        // Adds only when none is attached, so repeated calls do not stack feed fragments.
        if (shown && galleryFleFragment == null) {
            val fragment = CollectGalleryFleFragment()
            this.galleryFleFragment = fragment
            supportFragmentManager.beginTransaction()
                .add(R.id.collect_gallery_container, fragment, TAG_GALLERY_FEED)
                .setTransition(if (animated) FragmentTransaction.TRANSIT_FRAGMENT_OPEN else FragmentTransaction.TRANSIT_NONE)
                .commit()
        } else if (!shown) {
            removeGalleryFleFragment(animated)
        }
        // Content is hidden while the feed is up; hiding the feed shows the content and may
        // trigger carousel tracking.
        setContentVisible(!shown, animated)
    }

    fun animateTitleToPosition(targetPosition: Int, animated: Boolean) {
        titleFragment.setScrollHeight(targetPosition, 250L, animated)
    }

    // HELPERS

    private fun removeGalleryFleFragment(animated: Boolean) {
        // Does nothing when no feed fragment is attached.
        galleryFleFragment?.let {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .setTransition(if (animated) FragmentTransaction.TRANSIT_FRAGMENT_CLOSE else FragmentTransaction.TRANSIT_NONE)
                .commit()
            galleryFleFragment = null
        }
    }

    /**
     * Showing the content is the point at which the carousel counts as seen for tracking.
     */
    private fun setContentVisible(visible: Boolean, animated: Boolean) {
        if (visible) {
            trackCarouselShown()
            supportFragmentManager.beginTransaction()
                .show(titleFragment)
                .show(galleryFragment)
                .show(bottomBarFragment)
                .setTransition(if (animated) FragmentTransaction.TRANSIT_FRAGMENT_OPEN else FragmentTransaction.TRANSIT_NONE)
                .commit()
        } else {
            supportFragmentManager.beginTransaction()
                .hide(titleFragment)
                .hide(galleryFragment)
                .hide(bottomBarFragment)
                .setTransition(if (animated) FragmentTransaction.TRANSIT_FRAGMENT_CLOSE else FragmentTransaction.TRANSIT_NONE)
                .commit()
        }
    }

    private fun trackCarouselShown() {
        if (!carouselTracked) {
            carouselTracked = true
            // The event carries the image count at the moment the carousel is first shown.
            val imageCount = getImages().size
            collectManager.trackEvent(
                CollectEvent(
                    "collect",
                    "carousel",
                    CollectEvent.Source.fromEntrySource(entrySource),
                    imageCount
                )
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for request code 539 are forwarded to the gallery fragment; every other code
        // goes to the default handling.
        if (requestCode == 539) {
            galleryFragment.onActivityResult(requestCode, resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // A fragment tagged "ImageModePickerFragment" gets the first chance to consume back. If it
        // is absent, is not a BackPressFragment, or returns false, the default back behaviour
        // runs.
        val fragment = supportFragmentManager.findFragmentByTag("ImageModePickerFragment")
        if (fragment !is BackPressFragment || !(fragment as BackPressFragment).onBackPressed()) {
            super.onBackPressed()
        }
    }

    // INNER CLASSES


    class IntentBuilder(context: Context, entrySource: String) {
        /**
         * Every built intent carries the entry source; the image id is optional and is read by
         * getInitialPosition.
         */
        private val intent: Intent = Intent(context, CollectGalleryActivity::class.java)

        init {
            intent.putExtra(EXTRA_ENTRY_SOURCE, entrySource)
        }

        /**
         * @param imageId id of a [CollectImageController] to have on first page
         */

        fun withImageId(imageId: Int): IntentBuilder {
            // getInitialPosition treats a negative id the same as no id and opens the first image.
            intent.putExtra(EXTRA_IMAGE_ID, imageId)
            return this
        }

        fun build(): Intent = intent
    }
}
