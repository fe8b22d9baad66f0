/*
 * Shows the images of the MagicImageContainer full screen in a swipeable pager and hands back the
 * position the user ended on. The activity creates the container and then a ViewPager whose state
 * adapter makes one ItemFragment per image index. Each fragment looks up its image by index and
 * shows a cached or tray bitmap at once, then loads a larger one from the shared bitmap cache if
 * needed. Leaving with back returns RESULT_OK with the current page under RESULT_POSITION, and a
 * page transformer shifts each image sideways while it scrolls.
 */
package com.evernote.android.multishotcamera.magic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evernote.android.bitmap.BitmapSize;
import com.evernote.android.bitmap.cache.BitmapCache;
import com.evernote.android.camera.util.RotationUtil;
import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.image.MagicImage;
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer;
import com.evernote.android.multishotcamera.magic.image.cache.MagicBitmapCache;
import com.evernote.android.multishotcamera.magic.image.cache.MagicCacheKey;
import com.evernote.android.multishotcamera.util.ViewUtil;
import com.obnevio.permission.PermissionManager;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MagicGalleryFullScreenActivity extends AppCompatActivity {

    private static final String EXTRA_POSITION = "EXTRA_POSITION";
    public static final String RESULT_POSITION = "RESULT_POSITION";

    private MagicImageContainer mImageContainer;
    private ViewPager mViewPager;

    /**
     * Callers start this activity for a result. The position selects the first page shown and
     * falls back to 0 if it is missing.
     */
    public static Intent create(Context context, int position) {
        final Intent intent = new Intent(context, MagicGalleryFullScreenActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        return intent;
    }

    private void exit() {
        final Intent intent = new Intent();
        // The current item is reported rather than the position passed to create, so the result
        // reflects the last page viewed.
        intent.putExtra(RESULT_POSITION, mViewPager.getCurrentItem());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always ends with RESULT_OK and the current position, instead of the default finish
        // without a result.
        exit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The container is created before super.onCreate, which can restore pager fragments after
        // recreation, so it is set up before a restored ItemFragment looks up its image.
        mImageContainer = MagicImageContainer.create(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amsc_activity_magic_gallery_full_screen);
        final Window window = getWindow();
        //make translucent navigation and status bars
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        final MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
        mViewPager = (ViewPager) findViewById(R.id.amsc_viewPager);
        mViewPager.setAdapter(myViewPagerAdapter);
        mViewPager.setPageMargin(ViewUtil.dpToPixels(this, 16));
        mViewPager.setPageTransformer(false, new ParallelPageTransformer(R.id.amsc_imageView, RotationUtil.isParallaxEnabled(this)));

        if (savedInstanceState == null) {
            // On recreation the ViewPager restores its own page, so the intent's position applies
            // only to the first start.
            mViewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are forwarded to the PermissionManager before the default handling
        // runs.
        PermissionManager.getInstance().onRequestPermissionsResult(this, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        public MyViewPagerAdapter() {
            // Only the visible page's fragment is resumed, and neighbouring pages the adapter
            // keeps stay at a lower lifecycle state.
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            // This uses the same false flag as ItemFragment's getImage call, so the page count and
            // the index lookup agree.
            return mImageContainer.getSize(false);
        }

        @Override
        public Fragment getItem(int position) {
            return ItemFragment.create(position);
        }
    }

    public static class ItemFragment extends Fragment {

        private static final String EXTRA_POSITION = "EXTRA_POSITION";
        private final BitmapCache<MagicCacheKey, MagicImage> mCache = MagicBitmapCache.instance().getCache();
        private MagicImage mImage;

        public static ItemFragment create(int position) {
            final Bundle args = new Bundle();
            args.putInt(EXTRA_POSITION, position);
            final ItemFragment fragment = new ItemFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The index comes from the arguments written in create, defaults to 0, and selects the
            // image from the shared container.
            final int position = getArguments().getInt(EXTRA_POSITION, 0);
            mImage = MagicImageContainer.instance()
                    .getImage(position, false);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.amsc_fragment_magic_gallery_full_screen_item, container, false);
        }

        @Override
        public void onViewCreated(final View v, @Nullable Bundle savedInstanceState) {
            final ImageView imageView = (ImageView) v.findViewById(R.id.amsc_imageView);
            // The requested size is what the cache aims to load for this image, and it decides
            // whether a cached bitmap is large enough.
            final BitmapSize reqin = mCache.getRequestedSize(mImage);

            Bitmap bitmap = mCache.getCachedBitmap(mImage);
            boolean reload;
            if (bitmap == null) {
                // show the tray thumbnail until the full bitmap is loaded
                bitmap = mCache.getBitmap(MagicCacheKey.fromTray(mImage), true);
                reload = true;
            } else {
                // A cached bitmap smaller in either dimension triggers a reload. For example,
                // 800x600 cached against 1600x1200 requested gives reload true, while 1600x1200 or
                // larger keeps the cached bitmap.
                reload = bitmap.getWidth() < reqin.getWidth() ||
                        bitmap.getHeight() < reqin.getHeight();
            }
            // The tray thumbnail can also be absent, which leaves the view empty until the load
            // completes.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            // The attacher adds zoom and pan to the view, and it is created even when no reload
            // follows.
            final PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);

            if (!reload) {
                return;
            }

            // Each emitted bitmap replaces the placeholder, and update() makes the attacher
            // recompute its scaling for the new bitmap's size. Errors go to RxJava's missing-error
            // handler.
            mCache.loadBitmap(mImage)
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) {
                            imageView.setImageBitmap(bitmap);
                            photoViewAttacher.update();
                        }
                    }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        }
    }

    /**
     * A ViewPager that treats an IllegalArgumentException thrown while intercepting a touch as no
     * interception. It returns false so the event carries on to the child view.
     */
    public static class HackyViewPager extends ViewPager {

        public HackyViewPager(Context context) {
            super(context);
        }

        public HackyViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
    }

    /**
     * Shifts the view with the given id inside each page, opposite to the page's own offset, while
     * the page is partly on screen.
     */
    private static class ParallelPageTransformer implements ViewPager.PageTransformer {

        @IdRes
        private int mId;
        private float mMultiplier;

        public ParallelPageTransformer(@IdRes int id, boolean isRtl) {
            mId = id;
            // With the flag set, the view moves by half the page offset. Otherwise the multiplier
            // is 0 and the view is never shifted.
            mMultiplier = isRtl ? .5f : 0f;
        }

        @Override
        public void transformPage(View page, float position) {
            final View view = page.findViewById(mId);
            if (view == null) {
                return;
            }

            // Only pages between -1 and 1 are adjusted, which are the partly visible ones. For
            // position 0.5 and a 1000 px wide view with multiplier 0.5, the translation is -(0.5 *
            // 500) = -250 px.
            if (position > -1 && position < 1) {
                view.setTranslationX(-(position * (view.getWidth() * mMultiplier)));
            }
        }
    }
}
