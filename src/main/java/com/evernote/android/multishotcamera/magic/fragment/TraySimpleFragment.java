/*
 * Shows a small tray thumbnail of the newest image, with a count of images and a progress bar
 * while images are processing. bindValues() is the single refresh path: image callbacks, gallery
 * return and new-image animation all lead back to it. A cache miss starts an async load whose
 * result calls bindValues() again. Each bind also prefetches unrotated tray bitmaps of the newest
 * image and the one before it. Tapping the thumbnail opens the gallery at the last image.
 */
package com.evernote.android.multishotcamera.magic.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

import com.evernote.android.bitmap.cache.BitmapCache;
import com.evernote.android.camera.util.RotationUtil;
import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.image.MagicImage;
import com.evernote.android.multishotcamera.magic.image.cache.MagicBitmapCache;
import com.evernote.android.multishotcamera.magic.image.cache.MagicCacheKey;
import com.evernote.android.multishotcamera.magic.ui.BitmapTransitionView;
import com.evernote.ui.actionbar.SmoothProgressBar;
import com.evernote.android.multishotcamera.util.AnimatorCompat;
import com.evernote.android.multishotcamera.util.ViewUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public class TraySimpleFragment extends ImagePreviewFragment {

    private Context mApplicationContext;

    private View mViewContainer;
    private BitmapTransitionView mBitmapTransitionView;
    private TextView mTextView;
    private SmoothProgressBar mProgressBar;

    private BitmapCache<MagicCacheKey, MagicImage> mCache;

    private void bindValues() {
        // An empty tray hides the whole container and binds nothing else; runNewImageAnimation
        // shows it again when the first image arrives.
        if (isTrayEmpty()) {
            AnimatorCompat.visibility(mViewContainer, View.GONE);
            return;
        }

        MagicImage image = getImage();

        mTextView.setText(String.valueOf(getTraySize()));
        // The bar is shown while the activity reports at least one image still processing.
        AnimatorCompat.visibility(mProgressBar, mActivity.getProcessingImageCount() > 0 ? View.VISIBLE : View.GONE);

        // The same tray key is used for the lookup and the async load, so the reloaded bitmap is
        // found here on the next pass.
        Bitmap bitmap = mCache.getBitmap(MagicCacheKey.fromTray(image), true);

        if (bitmap == null) {
            // load the bitmap asynchronously and bind again once it's available
            final int traySize = MagicBitmapCache.instance().getTraySize(mApplicationContext);
            // The callback rebinds from scratch rather than using the delivered bitmap, so it
            // picks up whichever image is newest by then.
            mCache.loadBitmap(MagicCacheKey.fromTray(image), true, image, traySize, traySize).subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) {
                    bindValues();
                }
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);

            return;
        }

        // The first bitmap is set once without animation; afterwards a 250 ms transition runs only
        // when the bitmap differs from the one already shown as second, so rebinding the same
        // image doesn't animate again.
        if (mBitmapTransitionView.getFirstBitmap() != null) {
            if (mBitmapTransitionView.getSecondBitmap() != bitmap) {
                mBitmapTransitionView.animateTo(bitmap, 250L);
            }
        } else {
            mBitmapTransitionView.setFirstBitmap(bitmap);
        }

        loadNonRotatedBitmaps(image);

        // With two or more images, the one at the previous position is also prefetched, so it is
        // ready when the newest one is removed.
        if (getTraySize() > 1) {
            loadNonRotatedBitmaps(mImageContainer.getImage(mImageContainer.getPosition(image, false) - 1, false));
        }
    }

    private void checkBindValues(MagicImage image) {
        // Only a change to the newest image rebinds, because that is the only one shown; changes
        // to other images are ignored.
        if (!isTrayEmpty() && getImage().equals(image)) {
            bindValues();
        }
    }

    private MagicImage getImage() {
        return mImageContainer.getLastImage(false);
    }

    private void loadNonRotatedBitmaps(MagicImage image) {
        int traySize = MagicBitmapCache.instance().getTraySize(mApplicationContext);

        // Rotation 0 with the image's current mode builds a key separate from the tray key used
        // above; the load is started on the io scheduler and its result is not used here.
        MagicCacheKey key = MagicCacheKey.from(image, image.getImageMode(), 0, MagicCacheKey.BitmapMode.TRAY);
        mCache.loadBitmap(key, true, image, traySize, traySize).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public ActivityOptionsCompat createBusinessCardAnimationOptions(MagicImage image) {
        // This tray supplies no transition options, so the result is always null.
        return null;
    }

    @Override
    public int getTraySize() {
        return mImageContainer.getSize(false);
    }

    @Override
    public void notifyImageChanged(MagicImage image) {
        // Routed through the newest-image check, the same check onImageProcessed uses.
        checkBindValues(image);
    }

    @Override
    public void notifyImageRemoved(MagicImage image, int position) {
        // Removal always rebinds, since the newest image, the count or the empty state may have
        // changed.
        bindValues();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mApplicationContext = getContext().getApplicationContext();
        // The cache comes from the shared MagicBitmapCache instance, so bitmaps loaded here can be
        // shared with other users of that cache.
        mCache = MagicBitmapCache.instance().getCache();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.amsc_fragment_tray_simple, container, false);
    }

    @Override
    public void onGalleryActivityResult() {
        bindValues();
    }

    @Override
    public void onImageProcessed(MagicImage image) {
        checkBindValues(image);
    }

    @Override
    public void onProcessingFinished() {
        bindValues();
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        final boolean portrait = RotationUtil.isPortrait(mApplicationContext);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        // In portrait the tray sits top-right; otherwise it sits top-left.
        if (portrait) {
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
        } else {
            lp.gravity = Gravity.LEFT | Gravity.TOP;
        }
        view.setLayoutParams(lp);

        mViewContainer = view.findViewById(R.id.amsc_tray_simple_container);
        mBitmapTransitionView = (BitmapTransitionView) view.findViewById(R.id.amsc_bitmapTransitionView);
        mTextView = (TextView) view.findViewById(R.id.amsc_textView);

        mProgressBar = (SmoothProgressBar) view.findViewById(R.id.amsc_smooth_progress_bar);
        mProgressBar.setSmoothProgressDrawableColor(-7566196);

        ViewUtil.waitForFirstMeasureMent(mTextView, new ViewUtil.MeasureMeantCallback() {
            @Override
            public void onMeasured(View view, int width, int height) {
                // Moves the count label by half its measured size so it overlaps the thumbnail
                // corner; for example, a 40x20 label moves down 10 and, in portrait, left 20.
                mTextView.setTranslationY(height / 2);

                if (portrait) {
                    mTextView.setTranslationX(-width / 2);
                } else {
                    // In landscape the label is moved to the bottom-right corner and shifted right
                    // by half its width.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTextView.getLayoutParams();
                    lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    mTextView.setLayoutParams(lp);
                    mTextView.setTranslationX(width / 2);
                }
            }
        });

        // The first bind runs after all views are looked up, because bindValues() uses each of
        // them.
        bindValues();

        mViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery opens on the last index, getTraySize() - 1, scaling up from the
                // thumbnail's bounds.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(mBitmapTransitionView, 0, 0,
                        mBitmapTransitionView.getWidth(), mBitmapTransitionView.getHeight());
                mActivity.launchGallery(getTraySize() - 1, options, null);
            }
        });
    }

    @Override
    public void runNewImageAnimation() {
        // A count of one means the tray was empty and its container hidden, so it has to be made
        // visible again before binding.
        if (getTraySize() == 1) {
            AnimatorCompat.visibility(mViewContainer, View.VISIBLE);
        }
        bindValues();
    }
}
