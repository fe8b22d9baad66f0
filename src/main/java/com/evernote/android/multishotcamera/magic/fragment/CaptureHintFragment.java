/*
 * Shows a capture hint, a progress bar and a text label inside a container that callers can move
 * so its centre sits at a given point. Each part's visibility is kept in a boolean flag that is
 * saved to and restored from the instance bundle. onViewCreated applies the flags at once, while
 * setUiVisible changes them and animates only the parts whose flag flipped. View references exist
 * only between onViewCreated and onDestroyView. Outside that window, setUiVisible only updates the
 * flags and setCenter and recenter do nothing.
 */
package com.evernote.android.multishotcamera.magic.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.ui.MaterialProgressBar;
import com.evernote.android.multishotcamera.util.AnimatorCompat;

@SuppressWarnings("WeakerAccess")
public class CaptureHintFragment extends BaseMagicFragment {

    public static final String TAG = "CaptureHintFragment";

    private static final String KEY_PROGRESS_VISIBLE = "KEY_PROGRESS_VISIBLE";
    private static final String KEY_TEXT_VISIBLE = "KEY_TEXT_VISIBLE";
    /**
     * Length in milliseconds of the show and hide animations in setUiVisible; recenter uses its
     * own 350 and setCenter takes its duration from the caller.
     */
    private static final long ANIMATION_DURATION = 250;

    private ViewGroup mContainer;
    private TextView mTextView;
    private MaterialProgressBar mProgressBar;

    /**
     * Wanted visibility of each part; both default to false, so a fresh fragment starts with the
     * progress bar and the text hidden.
     */
    private boolean mProgressVisible;
    private boolean mTextVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // The current field value is the fallback, so a bundle without the key leaves the flag
            // unchanged.
            mProgressVisible = savedInstanceState.getBoolean(KEY_PROGRESS_VISIBLE, mProgressVisible);
            mTextVisible = savedInstanceState.getBoolean(KEY_TEXT_VISIBLE, mTextVisible);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.amsc_fragment_capture_hint, container, false);
    }

    @Override
    public void onDestroyView() {
        // With the views gone, setCenter, recenter and setUiVisible skip their animations until
        // onViewCreated binds new views.
        mContainer = null;
        mTextView = null;
        mProgressBar = null;

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Storing the flags rather than view properties lets onCreate restore them, and
        // onViewCreated then rebuilds the hidden state from them.
        outState.putBoolean(KEY_PROGRESS_VISIBLE, mProgressVisible);
        outState.putBoolean(KEY_TEXT_VISIBLE, mTextVisible);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mContainer = (ViewGroup) view.findViewById(R.id.amsc_relativeLayout);
        mTextView = (TextView) view.findViewById(R.id.amsc_textView_capturing);
        mProgressBar = (MaterialProgressBar) view.findViewById(R.id.amsc_progress_bar);

        // start with the parts hidden that are not marked as visible
        if (!mProgressVisible) {
            // Alpha and both scales go to zero because the show animation in setUiVisible targets
            // 1 for all three, so the bar grows from nothing.
            mProgressBar.setAlpha(0f);
            mProgressBar.setScaleX(0f);
            mProgressBar.setScaleY(0f);
            // The text keeps following mTextVisible, so its alpha matches the state that
            // setUiVisible compares against.
            mTextView.setAlpha(mTextVisible ? 1f : 0f);
        }

        // Checked separately so the text is hidden even when the progress bar is shown.
        if (!mTextVisible) {
            mTextView.setAlpha(0f);
        }
    }

    public void recenter() {
        // Runs only when the container is off-centre, so repeated calls do not restart the
        // overshoot animation. Like setCenter, this returns early when mContainer is null.
        if (mContainer == null) {
            return;
        }
        if (mContainer.getTranslationX() != 0 || mContainer.getTranslationY() != 0) {
            AnimatorCompat.from(mContainer)
                    .withLayer()
                    .translationX(0f)
                    .translationY(0f)
                    .setInterpolator(new OvershootInterpolator())
                    .setDuration(350);
        }
    }

    public void setCenter(Point point, long duration) {
        // Point holds int coordinates, which widen to float here.
        setCenter(point.x, point.y, duration);
    }

    public void setCenter(float x, float y, long duration) {
        if (mContainer == null) {
            return;
        }

        // Translation is an offset from the layout position, so subtracting half the size centres
        // the container on (x, y) when it is laid out at the parent's top-left. The ints halve
        // with truncation: a 101-pixel-wide container at x = 300 gives 300 - 50 = 250. Before
        // layout the width is 0 and the translation is x itself.
        float centerX = x - mContainer.getWidth() / 2;
        float centerY = y - mContainer.getHeight() / 2;

        AnimatorCompat.from(mContainer)
                .withLayer()
                .translationX(centerX)
                .translationY(centerY)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(duration);
    }

    /**
     * Each flag is compared with its stored value first, so repeating the present state starts no
     * animation. The flag is stored even without views, and onViewCreated applies it later.
     */
    public void setUiVisible(boolean progressBar, boolean text) {
        if (mProgressVisible != progressBar) {
            mProgressVisible = progressBar;

            if (mProgressBar != null) {
                // One target serves alpha and both scales: 1 shows the bar at full size, 0 fades
                // and shrinks it away.
                float toValue = progressBar ? 1f : 0f;
                AnimatorCompat.from(mProgressBar)
                        .withLayer()
                        .alpha(toValue)
                        .scaleX(toValue)
                        .scaleY(toValue)
                        .setDuration(ANIMATION_DURATION)
                        .setInterpolator(new AccelerateInterpolator());
            }
        }

        if (mTextVisible != text) {
            mTextVisible = text;

            if (mTextView != null) {
                // The text only fades; its scale is never touched.
                float toValue = text ? 1f : 0f;
                AnimatorCompat.from(mTextView)
                        .withLayer()
                        .alpha(toValue)
                        .setDuration(ANIMATION_DURATION)
                        .setInterpolator(new AccelerateInterpolator());
            }
        }
    }
}
