/*
 * Shows the gallery's images one per page in a swipeable full-screen pager and returns the page
 * the user ended on. The activity holds one list of image controllers. The pager adapter takes its
 * count from that list, and each ItemFragment reads its entry by position when it loads, so the
 * list is refilled in place rather than replaced. While the activity is started, image events from
 * the store refill the list, reload the fragments next to the current page and refresh the
 * adapter. Each fragment shows a cached or preview bitmap first, then a larger one, turned to the
 * image's rotation.
 */
package com.evernote.android.collect.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evernote.android.bitmap.BitmapSize;
import com.evernote.android.camera.util.RotationUtil;
import com.evernote.android.camera.util.SizeSupport;
import com.evernote.android.collect.CollectBaseActivity;
import com.evernote.android.collect.image.CollectBitmapCache;
import com.evernote.android.collect.image.CollectImageController;
import com.evernote.android.collect.image.CollectImageEvent;
import com.evernote.android.multishotcamera.util.ViewUtil;
import com.obnevio.permission.PermissionManager;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.verse.R;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

public class CollectGalleryFullScreenActivity extends CollectBaseActivity
{
    private ViewPager viewPager;
    /**
     * Shared with every ItemFragment through the activity reference, so it must keep the same list
     * object; the event subscriber clears and refills it rather than assigning a new list.
     */
    private List<CollectImageController> images;

    private ImagePagerAdapter pagerAdapter;
    private CompositeDisposable disposable;

    /**
     * The id picks the starting page in onCreate; when no position is found for it, the pager
     * stays on its default first page.
     */
    public static Intent create(Context c, int imageId)
    {
        Intent intent = new Intent(c, CollectGalleryFullScreenActivity.class);
        intent.putExtra("EXTRA_IMAGE_ID", imageId);
        return intent;
    }

    @Override
    public void onBackPressed()
    {
        // The result carries the page index, not the image id, and is always RESULT_OK when
        // leaving by back press.
        Intent result = new Intent();
        result.putExtra("RESULT_POSITION", viewPager.getCurrentItem());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_gallery_full_screen);

        // Set custom status bar color
        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#20111111"));
        window.setNavigationBarColor(Color.parseColor("#20111111"));

        // Copied into a new ArrayList so the activity can clear and refill its own list without
        // touching the store's collection.
        images = new ArrayList<>(imageStore.getImages());
        pagerAdapter = new ImagePagerAdapter();

        viewPager = findViewById(R.id.collect_viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(ViewUtil.dpToPixels(this, 16.0f));
        // When isParallaxSupported returns false the transformer's factor is 0, so pages scroll
        // with no image shift.
        viewPager.setPageTransformer(false, new ParallaxPageTransformer(R.id.collect_imageView, RotationUtil.isParallaxSupported(this)));

        // Only on first creation; after recreation the pager is left on the page it restored
        // itself.
        if (savedInstanceState == null) {
            // Set current item according to the passed argument
            int imageId = getIntent().getIntExtra("EXTRA_IMAGE_ID", -1);
            int position = images.indexOf(CollectImageController.findImageById(images, imageId));
            if (position >= 0) {
                viewPager.setCurrentItem(position);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Results go to PermissionManager first, then to the normal activity handling.
        PermissionManager.getInstance().onRequestPermissionsResult(this, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // A fresh CompositeDisposable each start, because onStop disposes the old one and a
        // disposed composite would dispose anything added to it at once.
        disposable = new CompositeDisposable();
        // The error consumer is ON_ERROR_MISSING, so a failure in the event stream is passed to
        // RxJava's global error handler instead of being handled here.
        disposable.add(imageStore.getImageEvents()
                .observeOn(imageStore.getWorker().getScheduler())
                .subscribe(
                        new Consumer<CollectImageEvent>() {
                            @Override
                            public void accept(CollectImageEvent imageEvent) throws Exception {
                                // Read before the list changes, so the reload range is centred on
                                // the page the user is looking at.
                                int currentPosition = viewPager.getCurrentItem();

                                // Copy image list
                                images.clear();
                                images.addAll(imageEvent.getImages());

                                // Reload ItemFragments within preload range
                                for (int idx = Math.max(0, currentPosition - 1);
                                     idx <= Math.min(images.size() - 1, currentPosition + 1); ++idx) {
                                    // The range is the current page plus or minus one, clamped to
                                    // the list: current 0 with 5 images reloads 0 and 1, and an
                                    // empty list gives max 0 > min -1, so nothing runs.
                                    // instantiateItem gives back the fragment the adapter already
                                    // holds for that index when there is one.
                                    Object object = pagerAdapter.instantiateItem(viewPager, idx);
                                    if (object instanceof ItemFragment) {
                                        ((ItemFragment) object).loadImage(idx);
                                    }
                                }

                                // A FragmentStatePagerAdapter keeps existing fragments on this
                                // call because the default getItemPosition reports them unchanged,
                                // which is why the visible neighbours are reloaded by hand above;
                                // this call mainly updates the page count.
                                pagerAdapter.notifyDataSetChanged();
                            }
                        },
                        Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    @Override
    protected void onStop()
    {
        // Stops image events while the activity is not visible; onStart subscribes again.
        disposable.dispose();
        super.onStop();
    }

    /**
     * Shifts a page's image view against the swipe direction. With factor 0.5, a page at position
     * 0.5 whose image is 1000 px wide gets x = -0.5 * 1000 * 0.5 = -250. Only pages strictly
     * between -1 and 1, that is partly on screen, are changed.
     */
    private static class ParallaxPageTransformer implements ViewPager.PageTransformer
    {
        @IdRes
        private int viewId;
        private float parallaxFactor;

        ParallaxPageTransformer(@IdRes int viewId, boolean reversed)
        {
            this.viewId = viewId;
            this.parallaxFactor = reversed ? 0.5f : 0f;
        }

        @Override
        public void transformPage(@NonNull View page, float position)
        {
            final View imageView = page.findViewById(viewId);
            if (imageView != null && position > -1 && position < 1) {
                float x = -position * imageView.getWidth() * parallaxFactor;
                imageView.setTranslationX(x);
            }
        }
    }

    /**
     * Creates one ItemFragment per image, passing only the position. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the current page's fragment is resumed; the
     * neighbours stay started.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter
    {
        ImagePagerAdapter()
        {
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount()
        {
            return images.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            return ItemFragment.newInstance(position);
        }
    }

    public static class HackyViewPager extends ViewPager
    {
        public HackyViewPager(Context context)
        {
            super(context);
        }

        public HackyViewPager(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }

        /**
         * If the pager's own intercept throws IllegalArgumentException, the event is reported as
         * not intercepted, so it goes on to the child view instead of crashing.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev)
        {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
    }

    /**
     * One pager page with a zoomable image. It depends on the host activity for the image list and
     * the image loader. It can only load once its view exists (onViewCreated) and it is started
     * (onStart, which creates the disposable the loads are added to).
     */
    public static class ItemFragment extends Fragment
    {
        private CollectGalleryFullScreenActivity activity;
        private CollectBitmapCache imageLoader;

        private ImageView imageView;
        private PhotoViewAttacher photoViewAttacher;

        private CompositeDisposable compositeDisposable;

        /**
         * The position is kept in the arguments so it survives the adapter saving and recreating
         * the fragment.
         */
        public static ItemFragment newInstance(int position)
        {
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_POSITION", position);
            ItemFragment fragment = new ItemFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        public void loadImage(int position)
        {
            // Does nothing before the view exists or when the position is out of range, for
            // example after an event shrinks the list.
            if (imageView != null && position >= 0 && position < activity.images.size()) {
                final CollectImageController image = activity.images.get(position);
                if (image == null) {
                    return;
                }

                // A cached bitmap is shown at once. Otherwise a preview is loaded with bounds of
                // half the screen, e.g. a 1080 x 1920 screen gives 540 x 960.
                Bitmap src = imageLoader.getCachedBitmap(image);
                boolean requestOriginal = true;
                if (src == null) {
                    SizeSupport sizeSupport = RotationUtil.getScreenSize(getContext(), false);
                    final BitmapSize boundsSize = new BitmapSize(sizeSupport.getWidth() / 2, sizeSupport.getHeight() / 2);

                    compositeDisposable.add(imageLoader
                            .loadBitmap(image, boundsSize.getWidth(), boundsSize.getHeight())
                            .filter(new Predicate<Bitmap>() {
                                @Override
                                public boolean test(Bitmap bitmap) throws Exception {
                                    // Drops the preview if the image view already has a drawable,
                                    // for example when the larger load finished first.
                                    return imageView.getDrawable() == null;
                                }
                            })
                            .subscribe(
                                    new Consumer<Bitmap>() {
                                        @Override
                                        public void accept(Bitmap bitmap) throws Exception {
                                            // Order matters: rotateImage needs the drawable to be
                                            // set and reads its intrinsic size, and the attacher
                                            // must then recompute its matrix for the new bitmap.
                                            imageView.setImageBitmap(bitmap);
                                            rotateImage(image.getRotation());
                                            photoViewAttacher.update();
                                        }
                                    },
                                    Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION
                            ));
                } else {
                    imageView.setImageBitmap(src);
                    rotateImage(image.getRotation());
                    photoViewAttacher.update();

                    BitmapSize targetSize = imageLoader.getBitmapSize(image);
                    // The larger bitmap is requested only if the cached one is smaller than the
                    // loader's size in either dimension: cached 540 x 960 against 2000 x 3000
                    // requests it, while an equal size does not.
                    requestOriginal = src.getWidth() < targetSize.getWidth() || src.getHeight() < targetSize.getHeight();
                }

                // Request original bitmap
                if (requestOriginal) {
                    // Integer.MAX_VALUE for both bounds, unlike the preview's half-screen bounds.
                    // There is no filter here, so this result replaces whatever the view shows
                    // when it arrives.
                    compositeDisposable.add(imageLoader
                            .loadBitmap(image, Integer.MAX_VALUE, Integer.MAX_VALUE)
                            .subscribe(
                                    new Consumer<Bitmap>() {
                                        @Override
                                        public void accept(Bitmap bitmap) throws Exception {
                                            imageView.setImageBitmap(bitmap);
                                            rotateImage(image.getRotation());
                                            photoViewAttacher.update();
                                        }
                                    },
                                    Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION
                            ));
                }
            }
        }

        @Override
        public void onAttach(Context context)
        {
            super.onAttach(context);
            // The host must be CollectGalleryFullScreenActivity, or this cast throws
            // ClassCastException.
            activity = (CollectGalleryFullScreenActivity) context;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            // onAttach runs before onCreate, so the activity reference is already set here.
            imageLoader = activity.collectManager.getImageLoader();
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
        {
            return inflater.inflate(R.layout.collect_gallery_full_screen_item, container, false);
        }

        @Override
        public void onStart()
        {
            super.onStart();
            compositeDisposable = new CompositeDisposable();
        }

        @Override
        public void onStop()
        {
            compositeDisposable.dispose();
            super.onStop();
        }

        @Override
        public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState)
        {
            imageView = view.findViewById(R.id.collect_imageView);
            // The attacher adds zoom and pan to the image view; it is refreshed with update()
            // after every bitmap change.
            photoViewAttacher = new PhotoViewAttacher(imageView);

            if (getArguments() == null) {
                return;
            }

            final int position = getArguments().getInt("EXTRA_POSITION", -1);
            // Loading waits until the page has a non-zero measured size, because rotateImage
            // scales from measured sizes. The listener then removes itself, so this runs once per
            // view.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (view.getMeasuredWidth() == 0 || view.getMeasuredHeight() == 0) {
                        return;
                    }
                    loadImage(position);
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        /**
         * Rotation must be a multiple of 90, negative values included, such as -90; other values
         * throw IllegalArgumentException. For quarter turns the view is also scaled so the turned
         * image stays inside the view.
         */
        private void rotateImage(int rotation)
        {
            if (rotation % 90 != 0) {
                throw new IllegalArgumentException("Only right, straight and full angles are supported: " + rotation);
            }

            float availableWidth = imageView.getMeasuredWidth();
            float availableHeight = imageView.getMeasuredHeight();
            // Skipped only when both measured sizes are zero; a view with one zero side still gets
            // rotated.
            if (availableWidth == 0 && availableHeight == 0) {
                return;
            }

            if (imageView.getDrawable() == null) {
                Logger2.log("Cannot rotate an ImageView because it doesn't have Drawable");
                return;
            }

            imageView.setRotation(rotation);

            // Worked example: view 1000 x 2000, drawable 4000 x 3000. Since 2000/3000 > 1000/4000,
            // the image fits the width at 1000 x 750. rStretched = 1000/750 = 1.333 and rDrawable
            // = 2000/1000 = 2. The smaller value, 1.333, turns the rotated 750 x 1000 into 1000 x
            // 1333, which fits.
            if (rotation % 180 != 0) {
                // Scale
                float drawableHeight = imageView.getDrawable().getIntrinsicHeight();
                float drawableWidth = imageView.getDrawable().getIntrinsicWidth();

                // At which coefficient should we scale
                float rStretched, rDrawable;

                // drawable fits the width, space remains on top and bottom
                if (availableHeight / drawableHeight > availableWidth / drawableWidth) {
                    float drawableScaledHeight = drawableHeight * availableWidth / drawableWidth;
                    rStretched = availableWidth / drawableScaledHeight;
                    rDrawable = availableHeight / availableWidth;
                } else { // drawable fits the height, space remains on left and right
                    float drawableScaledWidth = drawableWidth * availableHeight / drawableHeight;
                    rStretched = availableHeight / drawableScaledWidth;
                    rDrawable = availableWidth / availableHeight;
                }

                // Taking the minimum keeps the rotated image inside both view dimensions and not
                // just the one it was fitted to.
                float rawRatio = Math.min(rStretched, rDrawable);
                imageView.setScaleX(rawRatio);
                imageView.setScaleY(rawRatio);
            }
        }
    }
}
