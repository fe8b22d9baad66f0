/*
 * A full-screen overlay shown until the camera preview is visible, then faded out over 200 ms. It
 * hides when the camera adapter reports its first frame, or, when there is no adapter, when the
 * preview starts. When the preview stops, it reappears after a 500 ms delay, and any hide call
 * cancels that pending show. A nested ActivityLifecycleCallbacks tracks whether the host activity
 * is resumed, so a multi-window hint child is shown only while the activity is in multi-window
 * mode but not resumed. Listeners are added in onAttachedToWindow and removed in
 * onDetachedFromWindow, and the context must be an Activity.
 */
package com.evernote.android.multishotcamera.magic.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.evernote.android.camera.CameraController;
import com.evernote.android.camera.CameraLifecycleListener;
import com.evernote.android.camera.ui.BaseCameraActivity;
import com.evernote.android.camera.ui.CameraAdapter;
import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.util.AnimatorCompat;

public class SplashScreenView extends RelativeLayout {
    private static final long DURATION = 200;

    protected CameraController mCameraHolder;
    protected Activity mActivity;
    protected VisibilityHelper mVisibilityHelper;
    protected Handler mHandler;
    protected CameraAdapter mCameraAdapter;
    protected View mMultiWindowHintView;

    public SplashScreenView(Context context) {
        super(context);
        constructor(context, null, 0, 0);
    }

    public SplashScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor(context, attrs, 0, 0);
    }

    public SplashScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor(context, attrs, defStyleAttr, 0);
    }

    public SplashScreenView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        constructor(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Called on attach and again each time the activity starts. It fetches the adapter from the
     * activity each time and registers only when the activity is a BaseCameraActivity with a
     * non-null adapter.
     */
    protected void addFirstFrameListener() {
        if (mActivity instanceof BaseCameraActivity) {
            mCameraAdapter = ((BaseCameraActivity) mActivity).getCameraAdapter();
            if (mCameraAdapter != null) {
                mCameraAdapter.addFirstFrameListener(mFirstFrameListener);
            }
        }
    }

    protected void constructor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The cast throws ClassCastException if the view is inflated with a non-Activity context.
        mActivity = (Activity) context;
        mVisibilityHelper = new VisibilityHelper();
        // In the layout editor no camera or handler is set up, so mCameraHolder and mHandler stay
        // null.
        if (!isInEditMode()) {
            mCameraHolder = CameraController.getInstance();
            // Starts transparent if the preview is already running.
            setAlpha(mCameraHolder.isPreviewRunning() ? 0f : 1f);
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    public void hide(boolean animate) {
        // The pending delayed show is removed before the GONE check, so a queued show cannot bring
        // the view back after a hide.
        mHandler.removeCallbacks(mShowRunnable);

        if (getVisibility() == GONE) {
            return;
        }

        if (animate) {
            AnimatorCompat.from(this)
                .withLayer()
                .alpha(0f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(DURATION)
                .withEndAction(new AnimatorCompat.EndAction() {
                    @Override
                    public void run(boolean canceled) {
                        // Becomes GONE when the fade ends, whether or not it was cancelled.
                        setVisibility(GONE);
                    }
                });
        } else {
            // Alpha is zeroed as well, so the opacity check in show treats the view as hidden.
            setAlpha(0f);
            setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shown opaque at once on attach. The first-frame or preview-started callbacks fade it out
        // later.
        show(false, null);
        if (mCameraHolder != null) {
            mCameraHolder.addListener(mLifecycleListener);
        }
        addFirstFrameListener();
        ((Application) mActivity.getApplicationContext()).registerActivityLifecycleCallbacks(mVisibilityHelper);
    }

    @Override
    protected void onDetachedFromWindow() {
        ((Application) mActivity.getApplicationContext()).unregisterActivityLifecycleCallbacks(mVisibilityHelper);
        if (mCameraAdapter != null) {
            mCameraAdapter.removeFirstFrameListener(mFirstFrameListener);
        }
        if (mCameraHolder != null) {
            mCameraHolder.removeListener(mLifecycleListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMultiWindowHintView = findViewById(R.id.amsc_splash_multi_window_hint);
    }

    public void show(boolean animate, AnimatorCompat.EndAction endAction) {
        // The hint is refreshed even when show returns early.
        showMultiWindowHint();

        // If the view is already shown, or the activity is finishing, endAction is not run.
        if (getVisibility() == VISIBLE && getAlpha() == 1) {
            // already visible
            return;
        }

        if (mActivity.isFinishing()) {
            return;
        }

        if (animate) {
            AnimatorCompat.from(this)
                .withLayer()
                .alpha(1f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(DURATION)
                .withEndAction(endAction);
        } else {
            setAlpha(1f);
            if (endAction != null) {
                // Without animation, the end action runs synchronously with canceled set to false.
                endAction.run(false);
            }
        }
        setVisibility(VISIBLE);
    }

    protected void showMultiWindowHint() {
        // isInMultiWindowMode exists only from API 24 (N). The SDK check short-circuits before
        // calling it on older devices.
        boolean visible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !mVisibilityHelper.mResumed && mActivity.isInMultiWindowMode();
        // INVISIBLE rather than GONE, so the hint keeps its layout space.
        AnimatorCompat.visibility(mMultiWindowHintView, visible ? VISIBLE : View.INVISIBLE);
    }

    private final CameraLifecycleListener mLifecycleListener = new CameraLifecycleListener.Adapter() {
        @Override
        public void onCameraPreviewStartedUi() {
            // When an adapter exists, the first-frame callback does the hiding instead.
            if (mCameraAdapter == null) {
                hide(true);
            }
        }

        @Override
        public void onCameraPreviewStopped() {
            // Delayed re-show, cancelled by any hide call before it fires.
            mHandler.postDelayed(mShowRunnable, 500);
        }
    };
    private final CameraAdapter.FirstFrameListener mFirstFrameListener = new CameraAdapter.FirstFrameListener() {
        @Override
        public void onFirstFrameAvailable() {
            hide(true);
        }
    };
    private final Runnable mShowRunnable = new Runnable() {
        @Override
        public void run() {
            show(false, null);
        }
    };

    /**
     * Callbacks registered on the Application receive events for every activity, so each handler
     * filters by equality with mActivity.
     */
    private class VisibilityHelper implements Application.ActivityLifecycleCallbacks {
        /**
         * False until the host activity's first resume. Read by showMultiWindowHint.
         */
        protected boolean mResumed;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (activity.equals(mActivity)) {
                // Registers the first-frame listener again on each start, since the activity's
                // adapter is read afresh.
                addFirstFrameListener();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity.equals(mActivity)) {
                mResumed = true;
                showMultiWindowHint();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity.equals(mActivity)) {
                mResumed = false;
                showMultiWindowHint();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
