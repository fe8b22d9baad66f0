/*
 * Displays a scanned card image in a zoomable view and moves that view to whole-image or
 * sub-rectangle zooms. loadImage reuses a stream stored under the uri's string or decodes one on
 * an io thread, and hands the bitmap to showBitmap on the main thread. zoomToFullImage and
 * zoomToRect turn bitmap-pixel rectangles into a scale and offset, which applyMatrix sets at once
 * or ZoomAnimator steps through frame by frame. RectOutlineProvider follows matrix changes, keeps
 * imageRect as the displayed bounds (the animation's start point) and clips the view outline to
 * them. onAttach, onCreate and onViewCreated must run before loading or zooming, because those
 * steps use the activity, matrix, imageRect, imageView and attacher.
 */
package com.evernote.cardscan;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.evernote.android.multishotcamera.util.ViewUtil;
import logging.Logger;
import com.evernote.shared.rx.BehaviorRelayStore;
import com.evernote.ui.BetterFragment;
import com.evernote.ui.BetterFragmentActivity;
import com.evernote.util.ErrorReporter;
import com.obnevio.verse.R;

import io.reactivex.Observable;
import shared.helpers.common.text.ErrorLogger;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MagicCardscanImageFragment extends BetterFragment<BetterFragmentActivity> {

    protected static final Logger logger = new Logger("MagicCardscanImageFragment", null);
    /**
     * Shared by every ZoomAnimator; eases both the start and the end of each zoom.
     */
    protected static final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    protected MagicCardscanActivity activity;

    /**
     * Key for the stored bitmap stream; it is also written to and restored from instance state so
     * it survives recreation.
     */
    private Uri          imageUri;
    /**
     * Stays null until showBitmap runs, and the zoom methods do nothing but warn while it is null.
     */
    private Bitmap       bitmap;
    protected ImageView  imageView;
    /**
     * Holds the displayed image bounds from the last matrix change; zoomToRect negates its left
     * and top to get the animation's starting offset.
     */
    protected Rect       imageRect;
    /**
     * A single instance that applyMatrix resets and rebuilds on each call.
     */
    private Matrix       matrix;
    private PhotoViewAttacher photoViewAttacher;

    private View saveButton;

    public MagicCardscanImageFragment() {
        super();
    }

    /**
     * Each run computes progress from the wall-clock time since construction, so late frames skip
     * ahead instead of stretching the 200 ms. For example, after 100 ms p = 0.5 and the
     * accelerate-decelerate curve gives t = 0.5. It reposts itself until t reaches 1.
     */
    private class ZoomAnimator implements Runnable {

        private final float startX, endX, startY, endY, startScale, endScale;
        private final long  startTime;

        protected ZoomAnimator(float startScale, float endScale, float startX, float endX, float startY, float endY) {
            this.startScale = startScale;
            this.endScale = endScale;
            this.startX = startX;
            this.endX = endX;
            this.startY = startY;
            this.endY = endY;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            final float duration = 200.0f;
            final float timeDiff = System.currentTimeMillis() - startTime;
            final float p = Math.min(1.0f, timeDiff / duration);
            final float t = interpolator.getInterpolation(p);

            // ErrorLogger.interpolate is called with end and start swapped relative to the constructor;
            // t runs 0 to 1 through the accelerate-decelerate curve, so x moves from startX toward
            // endX over 200 ms.
            final float x = ErrorLogger.interpolate(endX, startX, t, startX);
            final float y = ErrorLogger.interpolate(endY, startY, t, startY);
            final float scale = ErrorLogger.interpolate(endScale, startScale, t, startScale);
            applyMatrix(x, y, scale);

            if (t < 1.0f) {
                imageView.postOnAnimation(this);
            }
        }
    }

    /**
     * View width minus horizontal padding; zoom arithmetic uses this instead of the raw width.
     */
    private int getContentWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int getContentHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    /**
     * Scale that fits the whole bitmap in the content area without changing its aspect ratio. For
     * example, content 1000x400 with a 2000x1000 bitmap gives min(0.5, 0.4) = 0.4. It needs a
     * non-null bitmap and a laid-out view.
     */
    private float getFitScale() {
        final float scaleX = (float) getContentWidth() / bitmap.getWidth();
        final float scaleY = (float) getContentHeight() / bitmap.getHeight();
        return Math.min(scaleX, scaleY);
    }

    /**
     * A null uri is ignored and the current image stays. The stream is decoded once and cached,
     * tied to the fragment lifecycle, and delivers on the main thread because showBitmap touches
     * views.
     */
    public void loadImage(@Nullable Uri imageUri) {

        if (imageUri == null) {
            return;
        }

        // The old uri's stored stream is dropped only when a different uri arrives, so reloading
        // the same uri can still find it below.
        if (this.imageUri != null && !this.imageUri.equals(imageUri)) {
            BehaviorRelayStore.remove(this.imageUri.toString());
        }

        this.imageUri = imageUri;
        // Reuse a cached stream for this uri if there is one, otherwise decode and cache it
        @SuppressWarnings("unchecked")
        Observable<Bitmap> cached = (Observable<Bitmap>) BehaviorRelayStore.get(imageUri.toString());
        (cached == null
                ? Observable.fromCallable(new UriTask(imageUri))
                        .map(new BitmapDecoder())
                        .cache()
                        .compose(com.evernote.support.rx.BitmapLoader.<Bitmap>cacheTransformer(imageUri.toString(), activity, true))
                : cached)
                .compose(com.evernote.base.rx.BitmapLoader.<Bitmap>bindToLifecycle(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap o) throws Exception {
                        showBitmap(o);
                    }
                }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING,
                        io.reactivex.internal.functions.Functions.EMPTY_ACTION);
    }

    /**
     * If the view is not created yet the bitmap is dropped and the field stays null. update() lets
     * the attacher refresh for the new drawable.
     */
    @UiThread
    protected void showBitmap(Bitmap bitmap) {
        if (imageView != null) {
            this.bitmap = bitmap;
            imageView.setImageBitmap(bitmap);
            photoViewAttacher.update();
        }
    }

    /**
     * Scales around the origin, then subtracts the fitted image's centering gap multiplied by
     * scale, then shifts by -x and -y. For example, with content 1000x400 and a 2000x1000 bitmap
     * at fit 0.4 (800x400), the horizontal gap is 100, so at scale 2 the first translation is -200
     * before x is applied.
     */
    protected void applyMatrix(float x, float y, float scale) {
        if (bitmap == null) {
            logger.warn("Bitmap is null", null);
            return;
        }
        final float scaledImageScale = getFitScale();
        final float scaledImageWidth = bitmap.getWidth() * scaledImageScale;
        final float scaledImageHeight = bitmap.getHeight() * scaledImageScale;
        final float contentWidth = getContentWidth();
        final float contentHeight = getContentHeight();

        matrix.reset();
        matrix.postScale(scale, scale, 0.0f, 0.0f);
        matrix.postTranslate(-((contentWidth - scaledImageWidth) / 2.0f) * scale,
                -((contentHeight - scaledImageHeight) / 2.0f) * scale);
        matrix.postTranslate(-x, -y);
        photoViewAttacher.setDisplayMatrix(matrix);
        photoViewAttacher.onDrag(0.0f, 0.0f);
    }

    /**
     * Zooms to the whole bitmap, given in bitmap pixels.
     */
    public void zoomToFullImage(boolean animated) {
        if (bitmap != null) {
            final float x = 0.0f, y = 0.0f, x2 = bitmap.getWidth(), y2 = bitmap.getHeight();
            zoomToRect(x, y, x2, y2, animated);
        } else {
            logger.warn("Bitmap is null", null);
        }
    }

    /**
     * Fades the save button over 250 ms; if the view is not created yet, nothing happens.
     */
    public void fadeSaveButton(boolean fadeOut){
        if (saveButton != null) {
            saveButton.animate().alpha(fadeOut ? 0 : 1).setDuration(250);
        }
    }

    /**
     * Coordinates are in bitmap pixels. Worked case for the full image with content 1000x400,
     * bitmap 2000x1000 and a 32 px margin: clipped 800x400, horizontal 1.25 and vertical 1.0 give
     * scale 1, borders -116 and -16, so x = -116 and y = -16.
     */
    public void zoomToRect(float x1, float y1, float x2, float y2, boolean animated) {

        if (bitmap == null) {
            logger.warn("Bitmap is null", null);
            return;
        }

        // Zoom to the given rectangle in image coordinates with a bit of padding
        final float scaledImageScale = getFitScale();
        final float margin = ViewUtil.dpToPixels(activity, 16);
        final float scaledImageWidth = bitmap.getWidth() * scaledImageScale;
        final float scaledImageHeight = bitmap.getHeight() * scaledImageScale;
        final float contentWidth = getContentWidth();
        final float contentHeight = getContentHeight();

        // Clipped rect size
        final float clippedWidth = Math.max(0, Math.min(x2 * scaledImageScale + margin, scaledImageWidth));
        // Each clipped size is the far edge in fitted pixels plus the margin, capped at the fitted
        // image size and kept at or above zero.
        final float clippedHeight = Math.max(0, Math.min(y2 * scaledImageScale + margin, scaledImageHeight));

        final float horizontalScale = contentWidth / clippedWidth;
        final float verticalScale = contentHeight / clippedHeight;
        final float maxScale = photoViewAttacher.getMaximumScale();
        // Capped at the attacher maximum (5, set in onViewCreated); a zero clipped size gives an
        // infinite ratio that the cap turns into that maximum.
        final float scale = Math.min(Math.min(horizontalScale, maxScale), Math.min(verticalScale, maxScale));

        final float borderWidth = (clippedWidth - contentWidth / scale - margin) / 2.0f;
        final float borderHeight = (clippedHeight - contentHeight / scale - margin) / 2.0f;

        final float x = (borderWidth + x1 * scaledImageScale) * scale;
        final float y = (borderHeight + scaledImageScale * y1) * scale;
        if (animated) {
            // The animation starts from the attacher's current scale and the displayed position
            // saved in imageRect. Later frames repost themselves through postOnAnimation.
            imageView.post(new ZoomAnimator(photoViewAttacher.getScale(), scale, -imageRect.left, x, -imageRect.top, y));

        } else {
            applyMatrix(x, y, scale);
        }
    }

    /**
     * The padding fields are read from imageView when this is constructed, so it must be created
     * after imageView is assigned; later padding changes are not seen.
     */
    private class RectOutlineProvider extends ViewOutlineProvider implements PhotoViewAttacher.OnMatrixChangedListener {

        private final int paddingLeft   = imageView.getPaddingLeft();
        private final int paddingTop    = imageView.getPaddingTop();
        private final int paddingRight  = imageView.getPaddingRight();
        private final int paddingBottom = imageView.getPaddingBottom();

        private final Rect outlineRect = new Rect();

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void onMatrixChanged(RectF rectF) {
            imageRect.set((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
            // Clamps the outline to the padded content box; for example, left = -50 with
            // paddingLeft = 8 gives max(-42, 8) = 8.
            final int x1 = Math.max((int) rectF.left + paddingLeft, paddingLeft);
            final int y1 = Math.max((int) rectF.top + paddingTop, paddingTop);
            final int x2 = Math.min((int) rectF.right + paddingRight, imageView.getWidth() - paddingRight);
            final int y2 = Math.min((int) rectF.bottom + paddingBottom, imageView.getHeight() - paddingBottom);
            outlineRect.set(x1, y1, x2, y2);

            // Setting the provider again makes the view re-query getOutline, which picks up the
            // new outlineRect.
            imageView.setOutlineProvider(this);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void getOutline(View view, Outline outline) {
            outline.setRect(outlineRect);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MagicCardscanActivity, or this cast throws.
        activity = (MagicCardscanActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        matrix = new Matrix();
        imageRect = new Rect();

        // On first creation the uri comes from the activity; after recreation it comes from the
        // key written in onSaveInstanceState, and a missing entry yields null, which loadImage
        // ignores.
        if (savedInstanceState == null) {
            imageUri = activity.getImageUri();
        } else {
            imageUri = savedInstanceState.getParcelable("SI_IMAGE_URI");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_magic_cardscan_image, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageUri != null) {
            outState.putParcelable("SI_IMAGE_URI", imageUri);
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        imageView = (ImageView) view.findViewById(R.id.imageView_business_card);
        // The attacher must exist before loadImage, because showBitmap and applyMatrix both use
        // it.
        photoViewAttacher = new PhotoViewAttacher(imageView);
        ErrorReporter.isAtLeastLollipop();
        photoViewAttacher.setOnMatrixChangeListener(new RectOutlineProvider());
        photoViewAttacher.setMaximumScale(5);
        photoViewAttacher.setMediumScale(3);

        // Set up tool bar
        ImageView backButton = (ImageView) view.findViewById(R.id.amsc_imageView_back);
        backButton.setImageDrawable(ViewUtil.getTintedDrawable(getContext(), R.drawable.ic_back_green, R.color.redesign_color_green));

        // One listener serves both buttons. Back ends the scan with false; save ends it with true,
        // but only while the activity is not loading data.
        View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.amsc_imageView_back:
                        activity.completeScan(false, null);
                        break;
                    case R.id.amsc_textView_save:
                        if (!activity.isLoadingData()) {
                            activity.completeScan(true, null);
                        }
                        break;
                }
            }
        };

        saveButton = view.findViewById(R.id.amsc_textView_save);
        // Hidden while data loads; fadeSaveButton changes it later.
        saveButton.setAlpha(activity.isLoadingData() ? 0 : 1);
        saveButton.setOnClickListener(toolbarOnClickListener);
        backButton.setOnClickListener(toolbarOnClickListener);

        // Setup image view size
        Point realDisplaySize = new Point();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        ErrorReporter.isAtLeastJellyBeanMr1();
        windowManager.getDefaultDisplay().getRealSize(realDisplaySize);
        // Orders the size as (longer, shorter), so the height below always comes from the shorter
        // side. For example, 1080x1920 becomes (1920, 1080), giving 432 px in portrait and 324 px
        // in landscape.
        realDisplaySize.set(Math.max(realDisplaySize.x, realDisplaySize.y), Math.min(realDisplaySize.x, realDisplaySize.y));
        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        int displayRotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        boolean portrait;
        switch (displayRotation) {
            case Surface.ROTATION_0:
                portrait = true;
                break;
            case Surface.ROTATION_90:
                portrait = false;
                break;
            case Surface.ROTATION_180:
                portrait = true;
                break;
            case Surface.ROTATION_270:
                portrait = false;
                break;
            default:
                // Rotation is expected to be one of the four Surface constants; any other value
                // throws.
                throw new IllegalArgumentException();
        }

        if (portrait) {
            imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageParams.height = (int) (realDisplaySize.y * 0.4f);
        } else {
            imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageParams.height = (int) (realDisplaySize.y * 0.3f);
        }

        imageView.setLayoutParams(imageParams);
        // Called last so showBitmap finds imageView and the attacher ready.
        loadImage(imageUri);
    }

    @Override
    public int getDialogId() {
        return 0;
    }

    @Override
    protected String getFragmentName() {
        return "MagicCardscanImageFragment";
    }
}
