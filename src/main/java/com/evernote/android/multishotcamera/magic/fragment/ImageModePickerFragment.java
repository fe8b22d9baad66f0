/*
 * Shows a panel listing the image modes for the current release channel, and reports the one the
 * user taps to the host through Callback. create puts the current mode in the arguments, and
 * onCreate reads it for the title. onViewCreated waits for the grid to be measured, sizes the
 * columns from its width and fills them. The panel slides up from below while the background fades
 * in. A mode tap, a tap outside, back, a downward swipe or fling, or pulling past the top of the
 * scroll view all run close, which animates the panel out and then removes the fragment through
 * ActivityVisibilityHelper.
 */
package com.evernote.android.multishotcamera.magic.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.gridlayout.widget.GridLayout;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.image.ImageMode;
import com.evernote.android.multishotcamera.magic.ui.OverScrollScrollView;
import com.evernote.android.multishotcamera.util.ActivityVisibilityHelper;
import com.evernote.android.multishotcamera.util.AnimatorCompat;
import com.evernote.android.multishotcamera.util.ViewUtil;
import release.ReleaseChannel;

import java.util.Locale;

/**
 * This fragment contains a list of all available image modes. The user is able to select a new
 * image mode.
 */
public class ImageModePickerFragment extends Fragment implements BackPressFragment {

    public static final String TAG = "ImageModePickerFragment";

    public static final String EXTRA_CURRENT_MODE = "EXTRA_CURRENT_MODE";

    /**
     * Shared by the open and close animations, so entry and exit take the same time.
     */
    private static final long ANIMATION_DURATION = 200; // ms

    /**
     * Compared with the over-scroll deltaY: only values below it count, so -30 closes the panel
     * and -20 does not.
     */
    private static final int OVER_SCROLL_THRESHOLD = -25;

    /**
     * mCallback and mActivity hold the same context object from onAttach, seen through two types.
     */
    private Callback mCallback;
    private Activity mActivity;
    /**
     * Obtained in onCreate, and fetched again in close's end action if it is still null there.
     */
    private ActivityVisibilityHelper mVisibilityHelper;

    private View mBackgroundView;
    /**
     * The sliding panel: its translationY moves it between hidden below and shown at rest, 0.
     */
    private View mViewHolder;

    private OverScrollScrollView mScrollView;

    private ImageMode mCurrentMode;

    /**
     * Fills the grid row by row, wrapping the column index with the grid's column count. With 3
     * columns, the modes land at (row 0, col 0), (0,1), (0,2), (1,0) and so on. The column count
     * must already be set, which the measure callback does before calling this.
     */
    private void addItemViews(GridLayout gridLayout, int width) {
        int column = 0;
        int row = 0;
        for (ImageMode mode : ImageMode.forReleaseType(ReleaseChannel.CURRENT)) {
            View view = getView(mode, gridLayout, width);

            // Each cell is centered, and the column spec has weight 1 so that columns share any
            // extra width equally.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(row, GridLayout.CENTER), GridLayout.spec(column, GridLayout.CENTER, 1));
            gridLayout.addView(view, params);

            column = column + 1;
            column = column % gridLayout.getColumnCount();

            if (column == 0) {
                row = row + 1;
            }
        }
    }

    /**
     * Fades the background out and slides the panel down by the scroll view's height, which is the
     * same offset hideUi starts from. The end action runs whether or not the animation was
     * cancelled, and it removes the fragment only while mActivity is set.
     */
    private void close() {
        mBackgroundView.animate()
                .alpha(0)
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorCompat.from(mViewHolder)
                .translationY(mScrollView.getHeight())
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(new AnimatorCompat.EndAction() {
                    @Override
                    public void run(boolean cancel) {
                        if (mActivity != null) {
                            if (mVisibilityHelper == null) {
                                mVisibilityHelper = ActivityVisibilityHelper.get(mActivity);
                            }

                            mVisibilityHelper.removeFragment(ImageModePickerFragment.this, 0);
                        }
                    }
                });
    }

    public static ImageModePickerFragment create(@NonNull ImageMode currentMode) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CURRENT_MODE, currentMode);

        ImageModePickerFragment fragment = new ImageModePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates one cell, caps the icon at maxWidth in both dimensions and sets the label to
     * exactly maxWidth, so labels wrap inside their cell. A tap reports the mode to the callback
     * first and then starts close, without waiting on the callback.
     */
    private View getView(final ImageMode mode, ViewGroup parent, int maxWidth) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.amsc_fragment_image_mode_picker_item, parent, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.amsc_vd_image_view);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = Math.min(params.width, maxWidth);
        params.height = Math.min(params.height, maxWidth);
        imageView.setLayoutParams(params);

        TextView textView = (TextView) view.findViewById(R.id.amsc_title);
        params = textView.getLayoutParams();
        params.width = maxWidth;
        textView.setLayoutParams(params);

        imageView.setImageResource(mode.getIconRes());
        textView.setText(mode.getLabel(mActivity));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onImageModeChanged(mode);
                close();
            }
        });
        return view;
    }

    /**
     * Sets the entry start state, with the background transparent and the panel pushed down by the
     * scroll view's height, then animates it open. While the scroll view's height is still 0, that
     * offset would leave the panel in place, so the method waits for the first measure and runs
     * again.
     */
    private void hideUi() {
        mBackgroundView.setAlpha(0);
        if (mScrollView.getHeight() > 0) {
            //view is already laid out, start animation
            mViewHolder.setTranslationY(mScrollView.getHeight());
            open(true);
        } else {
            //wait till view is measured
            ViewUtil.waitForFirstMeasureMent(mScrollView, new ViewUtil.MeasureMeantCallback() {
                @Override
                public void onMeasured(View view, int width, int height) {
                    hideUi();
                }
            });
        }
    }

    /**
     * The animated path fades the background in and decelerates the panel to rest. The immediate
     * path sets the same end values and is used when restoring from saved state.
     */
    private void open(boolean animated) {
        if (animated) {
            mBackgroundView.animate()
                    .alpha(1)
                    .setDuration(ANIMATION_DURATION)
                    .setInterpolator(new AccelerateDecelerateInterpolator());

            mViewHolder.animate()
                    .translationY(0)
                    .setDuration(ANIMATION_DURATION)
                    .setInterpolator(new DecelerateInterpolator(2.0f));
        } else {
            mBackgroundView.setAlpha(1);
            mViewHolder.setTranslationY(0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement Callback and be an Activity; otherwise these casts throw
        // ClassCastException.
        mCallback = (Callback) context;
        mActivity = (Activity) context;
    }

    /**
     * Always consumes back and closes with the animation, instead of letting the fragment
     * disappear at once.
     */
    @Override
    public boolean onBackPressed() {
        close();
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments written by create, which holds the mode shown in the title.
        mCurrentMode = getArguments().getParcelable(EXTRA_CURRENT_MODE);

        mVisibilityHelper = ActivityVisibilityHelper.get(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.amsc_fragment_image_mode_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mBackgroundView = view.findViewById(R.id.amsc_background);
        mViewHolder = view.findViewById(R.id.amsc_view_holder);
        mScrollView = (OverScrollScrollView) view.findViewById(R.id.amsc_scrollView);
        View spacingView = view.findViewById(R.id.amsc_spacing_layout);
        TextView titleView = (TextView) view.findViewById(R.id.amsc_textView_title);

        // The format builds "save as" text followed by the current mode's label in bold, which
        // Html.fromHtml turns into styled text. Locale.US fixes the formatting locale.
        titleView.setText(
                Html.fromHtml(String.format(Locale.US, "%s <b>%s</b>",
                        getString(R.string.amsc_save_as), mCurrentMode.getLabel(mActivity))));

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // The panel shares this listener, but its id matches neither branch. Having a
                // listener makes it clickable, so taps on the panel stop there instead of reaching
                // the background and closing.
                if (id == R.id.amsc_spacing_layout || id == R.id.amsc_background) {
                    close();
                }
            }
        };

        spacingView.setOnClickListener(listener);
        mBackgroundView.setOnClickListener(listener);
        mViewHolder.setOnClickListener(listener);

        final GridLayout gridLayout = (GridLayout) view.findViewById(R.id.amsc_gridLayout);
        ViewUtil.waitForFirstMeasureMent(gridLayout, new ViewUtil.MeasureMeantCallback() {
            @Override
            public void onMeasured(View view, int width, int height) {
                // Fits as many cells as the measured width allows, then splits the width evenly.
                // For example, with width 1000 px, an item dimension of 200 px and spacing of 30
                // px, columns = 1000 / 230 = 4 and itemSize = 1000 / 4 = 250.
                int minimumItemWidth = (int) getResources().getDimension(R.dimen.amsc_image_mode_picker_size);
                int spacing = ViewUtil.dpToPixels(mActivity, 12);
                int columns = width / (minimumItemWidth + spacing);
                gridLayout.setColumnCount(columns);

                int itemSize = width / columns;
                addItemViews(gridLayout, itemSize);
            }
        });

        mScrollView.setOnOverScrollListener(new OverScrollScrollView.OnOverScrollListener() {
            @Override
            public void overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
                // Reacts only to a touch-driven pull past the top (scrollY 0) that goes below the
                // threshold. The listener removes itself before closing so that further
                // over-scroll events cannot start close again.
                if (deltaY < OVER_SCROLL_THRESHOLD && scrollY == 0 && isTouchEvent) {
                    mScrollView.setOnOverScrollListener(null);
                    close();
                }
            }
        });

        // Swipes and flings on the panel itself also dismiss it, alongside the scroll view's
        // over-scroll path.
        mViewHolder.setOnTouchListener(new SwipeDownTouchListener());

        // A saved state means the panel was already showing, so it is placed at rest without
        // replaying the entry animation.
        if (savedInstanceState != null) {
            open(false);
        } else {
            hideUi();
        }
    }

    /**
     * Sums the scroll distances since each down event. GestureDetector gives distanceY as previous
     * minus current position, so a downward drag makes mScrollY negative. The panel closes once
     * the drag is more vertical than horizontal and longer than a third of the panel's height, for
     * example over 300 px on a 900 px panel. A downward fling faster than 1500 and steeper than
     * its horizontal speed also closes it. Either way the listener detaches itself so that close
     * runs once.
     */
    private class SwipeDownTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

        private final GestureDetectorCompat mGestureDetector;

        private float mScrollX;
        private float mScrollY;

        public SwipeDownTouchListener() {
            mGestureDetector = new GestureDetectorCompat(mActivity, this);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Starts each gesture's totals from zero, so earlier drags do not count toward the
            // cutoff.
            mScrollX = 0;
            mScrollY = 0;

            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            final float threshold = 1500f;
            if (velocityY > threshold && velocityY > Math.abs(velocityX)) {
                close();
                mViewHolder.setOnTouchListener(null);
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            mScrollX += distanceX;
            mScrollY += distanceY;

            if (mScrollY < 0) {
                float scrollX = Math.abs(mScrollX);
                float scrollY = Math.abs(mScrollY);
                if (scrollY > scrollX) {
                    // Integer division: a 901 px panel gives a cutoff of 300, which a drag of more
                    // than 300 px passes.
                    if (mViewHolder.getHeight() / 3 < scrollY) {
                        close();
                        mViewHolder.setOnTouchListener(null);
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false so that the panel's own click handling still receives the events after
            // the detector has seen them.
            mGestureDetector.onTouchEvent(event);
            return false;
        }
    }

    /**
     * Implemented by the host activity; it receives the tapped mode before the panel closes.
     */
    public interface Callback {

        void onImageModeChanged(ImageMode mode);
    }
}
